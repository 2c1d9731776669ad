/*
 * Opens CertFragment2 when run. The stored data string, one fixed string and one fixed integer go
 * into a new argument bundle, which is passed to launchFragment on the static
 * KNBJSInterface.appController.
 */
package app.ui;

import android.os.Bundle;

import androidx.asynclayoutinflater.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class BundleDispatchTask implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String data;
    
    public BundleDispatchTask(KNBJSInterface jsInterface, String data) {
        this.jsInterface = jsInterface;
        this.data = data;
    }
    
    @Override
    public void run() {
        Bundle arguments = new Bundle();
        arguments.putString(R.m(""), data);
        arguments.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        arguments.putInt(kr.or.kftc.api.bankpay.R.m(""), 0xA11);
        KNBJSInterface.appController.launchFragment(CertFragment2.class, arguments);
    }
}
