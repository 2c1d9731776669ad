/*
 * Parses a JSON string from the web page and forwards seven of its fields to
 * webHost.recordDeviceInfo. A parse or decoding error is logged, and nothing is recorded.
 */
package app.ui;

import com.crashlytics.android.core.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String json;

    public void run() {
        try {
            JSONObject object = new JSONObject(this.json);
            // Fields one, two, five, six and seven become null when absent. Fields three and four
            // default to the empty string and are URL-decoded with the named charset, so '+' and
            // %XX escapes turn back into characters.
            KNBJSInterface.webHost.recordDeviceInfo(object.optString(R.m(""), null), object.optString(com.lordara.xsafe.R.m(""), null), URLDecoder.decode(object.optString(com.lordara.xsafe.R.m(""), ""), R.m("")), URLDecoder.decode(object.optString(com.lordara.xsafe.R.m(""), ""), R.m("")), object.optString(com.lordara.xsafe.R.m(""), null), object.optString(R.m(""), null), object.optString(R.m(""), null));
        } catch (JSONException e) {
            Logger2.logErrorTag(new StringBuilder().insert(0, com.lordara.xsafe.R.m("")).append(e.getLocalizedMessage()).append(R.m("")).toString());
        } catch (UnsupportedEncodingException e) {
            Logger2.logErrorTag(new StringBuilder().insert(0, com.lordara.xsafe.R.m("")).append(e.getLocalizedMessage()).append(R.m("")).toString());
        }
    }

    public JsonParseRunnable(KNBJSInterface jsInterface, String json) {
        this.jsInterface = jsInterface;
        this.json = json;
    }
}
