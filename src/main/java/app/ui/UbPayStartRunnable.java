/*
 * Runnable that starts the UBModule flow. It takes the shared module, sets its package name from
 * KNBJSInterface.decodeString, and initializes it with MainActivity's context. It then starts it
 * from MainActivity's activity with 123, 0 and the payData given at construction.
 */
package app.ui;

import android.app.Activity;

import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.main.MainActivity;
import com.syneno.smart.ui.web.KNBJSInterface;

public class UbPayStartRunnable implements Runnable {
    @Override
    public void run() {
        UBModule ubm = UBModule.getUBModule();
        ubm.setPackageName(KNBJSInterface.decodeString(""));
        // initModule is called before startUBpayWithIntent, and both reach MainActivity through
        // its static accessors.
        ubm.initModule(MainActivity.accessContext(this.activity));
        ubm.startUBpayWithIntent(MainActivity.accessActivity(this.activity), 123, 0, this.payData);
    }

    public final MainActivity activity;
    public final String payData;

    public UbPayStartRunnable(MainActivity activity, String payData) {
        this.activity = activity;
        this.payData = payData;
    }
}
