/*
 * Builds a JavaScript snippet by placing the current session code between two fixed decoded
 * fragments. It logs the snippet, then hands it to the app controller's runScriptIfNotEmpty.
 */
package app.ui;

import com.google.android.material.R;
import com.syneno.smart.ui.fpms.web.RequestFromWebview;
import com.syneno.smart.ui.web.KNBJSInterface;

public class JsCallTask implements Runnable {
    public final KNBJSInterface jsInterface;

    public JsCallTask(KNBJSInterface context) {
        jsInterface = context;
    }

    public void run() {
        String certString = DeviceAuthHelper.getSessionCode();

        String jScript =
                R.m("") + certString +
                        RequestFromWebview.unscrambleText("");
        Logger2.logDebug(jScript);
        KNBJSInterface.appController.runScriptIfNotEmpty(jScript);
    }
}
