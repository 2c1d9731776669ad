/*
 * Builds a nonce request from the stored value, wraps it between a decoded prefix and suffix to
 * form a script, logs that script and runs it through the app controller's runScriptIfNotEmpty.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.dalleria.oms.R;

public class SendResultRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String value;

    public SendResultRunnable(KNBJSInterface jsInterface, String v) {
        this.jsInterface = jsInterface;
        value = v;
    }

    @Override
    public void run() {
        String request = DeviceAuthHelper.buildNonceRequest(value);
        StringBuilder sb = new StringBuilder().insert(0, androidx.documentfile.R.m(""));
        sb.append(request);
        sb.append(R.m(""));
        String js = sb.toString();
        Logger2.logDebug(js);
        // appController is a static field of KNBJSInterface, so the script goes through it rather
        // than through the jsInterface instance.
        KNBJSInterface.appController.runScriptIfNotEmpty(js);
    }
}
