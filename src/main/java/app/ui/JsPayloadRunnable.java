/*
 * Runnable that collects SIM information as JSON and runs a script built from it through the
 * shared app controller. When the JSON is null or empty, a fixed script is used. Otherwise the
 * JSON is wrapped between a prefix and a suffix.
 */
package app.ui;

import com.google.android.gms.common.R;
import com.syneno.smart.ui.web.KNBJSInterface;

public class JsPayloadRunnable implements Runnable {

    public final KNBJSInterface jsInterface;


    public JsPayloadRunnable(KNBJSInterface kNBJSInterface) {
        this.jsInterface = kNBJSInterface;
    }

    @Override // java.lang.Runnable
    public void run() {
        String collectSimInfoJson = DeviceAuthHelper.collectSimInfoJson(this.jsInterface.context);
        String script = (collectSimInfoJson == null || collectSimInfoJson.equals("")) ? androidx.legacy.v4.R.m("") : (new StringBuilder()).insert(0, androidx.legacy.v4.R.m("")).append(collectSimInfoJson).append(R.m("")).toString();
        Logger2.logDebug(script);
        KNBJSInterface.appController.runScriptIfNotEmpty(script);
    }
}
