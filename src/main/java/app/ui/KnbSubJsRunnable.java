/*
 * Task that builds a device identifier from the sub-web fragment's context and places it between
 * two decoded script pieces. It logs the resulting script and runs it through the fragment's
 * executeScript.
 */
package app.ui;

import com.google.android.gms.stats.R;
import com.syneno.smart.ui.web.WebSubFragment;

public class KnbSubJsRunnable implements Runnable {
    public final WebSubFragment.KNBSubJSInterface jsInterface;

    public KnbSubJsRunnable(WebSubFragment.KNBSubJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override public void run() { String deviceId = DeviceAuthHelper.buildDeviceId(this.jsInterface.fragment.getContext());
        String script = androidx.appcompat.R.m("") + deviceId + R.m("");
        Logger2.logDebug(script);
        jsInterface.fragment.executeScript(script);
    }
}
