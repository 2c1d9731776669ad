/*
 * Parses a JSON string received by the notice popup's script interface. It reads seven fields and
 * hands them to the interface listener's recordDeviceInfo.
 */
package app.ui;

import androidx.slidingpanelayout.R;

import com.syneno.smart.ui.web.NoticePopupActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonNoticeParseTask implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface jsInterface;

    public final String json;

    public JsonNoticeParseTask(NoticePopupActivity.KNBSubJSInterface jSInterface, String json) {
        this.jsInterface = jSInterface;
        this.json = json;
    }

    @Override  // java.lang.Runnable
    public void run() {
        try {
            JSONObject jSONObject = new JSONObject(this.json);
            // Five fields are read with a null default when absent. The two URL-decoded fields
            // default to an empty string.
            String string = jSONObject.optString(MonthYearPicker.decodeXor(""), null);
            String string2 = jSONObject.optString(R.m(""), null);
            String string3 = jSONObject.optString(MonthYearPicker.decodeXor(""), null);
            // URLDecoder.decode throws UnsupportedEncodingException if the named charset is not
            // supported.
            String decode = URLDecoder.decode(jSONObject.optString(R.m(""), ""), MonthYearPicker.decodeXor(""));
            String decode2 = URLDecoder.decode(jSONObject.optString(R.m(""), ""), MonthYearPicker.decodeXor(""));
            String string4 = jSONObject.optString(R.m(""), null);
            String string5 = jSONObject.optString(MonthYearPicker.decodeXor(""), null);
            // Argument order differs from read order: the third field read is passed last.
            this.jsInterface.listener.recordDeviceInfo(string, string2, decode, decode2, string4, string5, string3);
        } catch (JSONException e) {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage() + MonthYearPicker.decodeXor(""));
        } catch (UnsupportedEncodingException e2) {
            Logger2.logErrorTag(R.m("") + e2.getLocalizedMessage() + MonthYearPicker.decodeXor(""));
        }
    }
}
