/*
 * Collects OnePass identifiers and hands them to the web page. It sets the OnePass package name,
 * reads the device ID from the SDK manager and the app ID from the library manager, and adds the
 * phone number. It then runs a script carrying that JSON on the shared webHost.
 */
package app.ui;

import ch.acra.acra.R;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.dalleria.touchen.onepass.lib.OnePassManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassInitRunnable implements Runnable {
    public final KNBJSInterface bridge;

    public OnePassInitRunnable(KNBJSInterface bridge) {
        this.bridge = bridge;
    }

    public void run() {
        // Outside the default mode, log writing is turned on in both OnePassManager classes before
        // any other OnePass call.
        if (!AppConfig.isDefaultMode()) {
            OnePassManager.SetWriteableLog(true);
            com.dalleria.touchen.onepass.sdk.OnePassManager.SetWriteableLog(true);
        }
        OnePassManager.SetOnePassPackageName(ParamParser.decodeXor(""));
        final String sSKID = com.dalleria.touchen.onepass.sdk.OnePassManager.GetDeviceID(this.bridge.context);
        String sAID = OnePassManager.GetAppID(this.bridge.context);
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(sSKID).toString());
        Logger2.logDebug(new StringBuilder().insert(0, ParamParser.decodeXor("")).append(sAID).toString());
        final JSONObject json = new JSONObject();
        try {
            json.put(R.m(""), sSKID);
            json.put(ParamParser.decodeXor(""), sAID);
            json.put(R.m(""), DeviceAuthHelper.getPhoneNumber(this.bridge.context));
        } catch (JSONException e) {
            // A failed put is only printed; the script is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }

        StringBuilder call = new StringBuilder().insert(0, ParamParser.decodeXor("")).append(json.toString()).append(R.m(""));
        Logger2.logDebug(call.toString());
        KNBJSInterface.webHost.runScriptIfNotEmpty(call.toString());
    }
}
