/*
 * Builds a device identifier from the web interface's context and wraps it between a decoded
 * prefix and suffix. It logs the resulting script text and hands it to the shared app controller
 * to run.
 */
package app.ui;

import androidx.lifecycle.R;

import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.KNBJSInterface;

public class JsEvaluateTask implements Runnable {

    public final KNBJSInterface webInterface;

    public JsEvaluateTask(KNBJSInterface webInterface) {
        this.webInterface = webInterface;
    }

    @Override
    public void run() {
        String deviceId = DeviceAuthHelper.buildDeviceId(webInterface.context);

        String function = R.m("");
        String callback = function + deviceId + PushBoxCommander.decode("");
        Logger2.logDebug(callback);
        KNBJSInterface.appController.runScriptIfNotEmpty(callback);
    }

}
