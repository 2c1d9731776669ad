/*
 * Reads the device id from the commander using the bridge's context, wraps it between two fixed
 * strings to form a script, logs it, and hands it to the shared app controller to run.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.dalleria.oms.R;

import kr.co.cynenia.fpms.FPMSCommander;

public class DeviceIdRunnable implements Runnable {
    public final KNBJSInterface bridge;

    public DeviceIdRunnable(KNBJSInterface kNBJSInterface) {
        this.bridge = kNBJSInterface;
    }

    @Override
    public void run() {
        String deviceId = FPMSCommander.getDeviceId(bridge.context);

        StringBuilder sb = new StringBuilder();
        sb.insert(0, androidx.recyclerview.R.m(""));
        sb.append(deviceId);
        sb.append(R.m(""));
        // The built text is both logged at debug level and run, so the device id appears in the
        // debug log.
        String sb2 = sb.toString();
        Logger2.logDebug(sb2);
        KNBJSInterface.appController.runScriptIfNotEmpty(sb2);
    }

}
