/*
 * On click, builds a small JSON object with two fixed entries, wraps its text between a fixed
 * prefix and suffix to form a script, logs it, hands it to the main activity to run and then pops
 * the current fragment.
 */
package app.ui;

import android.view.View;

import androidx.asynclayoutinflater.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSubmitClickListener implements View.OnClickListener {
    public final BcQrCodeFragment owner;

    public JsonSubmitClickListener(BcQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the script is then built from whatever entries were put
        // before it.
        try {
            jsonObject.put(R.m(""), com.lordara.keystore.R.m(""));
            jsonObject.put(R.m(""), com.lordara.keystore.R.m(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.insert(0, R.m(""));
        scriptBuilder.append(jsonObject.toString());
        scriptBuilder.append(com.lordara.keystore.R.m(""));
        String script = scriptBuilder.toString();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.insert(0, R.m(""));
        logBuilder.append(script);
        logBuilder.append(com.lordara.keystore.R.m(""));
        Logger2.logDebug(logBuilder.toString());
        // The script is handed over while this fragment is still on the stack; popFragmentAndHide
        // comes after it.
        this.owner.mainActivity.runScriptIfNotEmpty(script);
        this.owner.mainActivity.popFragmentAndHide();
    }
}
