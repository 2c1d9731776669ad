/*
 * Click handler on the certificate-sign screen that builds a JSON object with two fixed entries
 * and wraps it in a script string. It runs that script in the fragment's script host and then
 * launches request 272.
 */
package app.ui;

import android.view.View;

import com.crashlytics.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSubmitClickListener2 implements View.OnClickListener {
    public final CertSignFragment fragment;

    public JsonSubmitClickListener2(CertSignFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View v) {
        Logger2.logDebug(R.m(""));
        DeviceAuthHelper.logViewEvent(v);
        JSONObject json = new JSONObject();
        try {
            json.put(com.lordara.xsafe.R.m(""), R.m(""));
            json.put(com.lordara.xsafe.R.m(""), R.m(""));
        } catch (JSONException e) { e.printStackTrace(); }
        String jsonOutput = com.lordara.xsafe.R.m("") + json.toString() + R.m("");
        Logger2.logDebug(com.lordara.xsafe.R.m("") + jsonOutput + R.m(""));
        this.fragment.scriptHost.evaluateScript(jsonOutput);
        this.fragment.launchRequest(272);
    }
}
