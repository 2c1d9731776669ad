/*
 * Runs a script on KNBJSInterface.webHandler, either the given one when AppConfig.errorCode is −1
 * or a built script carrying an error code.
 */
package app.ui;

import com.gun0912.tedpermission.R;
import com.syneno.smart.ui.web.KNBJSInterface;

public class ScriptCallTask implements Runnable {
    public final KNBJSInterface bridge;
    public final String script;

    public ScriptCallTask(KNBJSInterface bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        if (AppConfig.errorCode == -1) {
            KNBJSInterface.webHandler.runScriptIfNotEmpty(script);
        } else {
            // An errorCode of 0 maps to 1200; any other value except −1, such as 5, maps to 10001.
            int errorCode = AppConfig.errorCode == 0 ? 1200 : 10001;
            String script2 = androidx.arch.core.R.m("") + errorCode + R.m("");
            Logger2.logDebug(script2);
            KNBJSInterface.webHandler.runScriptIfNotEmpty(script2);
        }
    }
}
