/*
 * Opens CertRegisterLoginFragment through the shared static webHost when run is called. Its
 * argument bundle carries the given data string, a fixed string entry and the value 2565.
 */
package app.ui;

import android.os.Bundle;

import androidx.interpolator.R;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;
import com.syneno.smart.ui.web.KNBJSInterface;

public class CertRegisterRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String data;

    public CertRegisterRunnable(KNBJSInterface jsInterface, String data) {
        this.jsInterface = jsInterface;
        this.data = data;
    }

    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), this.data);
        bundle.putString(com.google.android.gms.stats.R.m(""), R.m(""));
        bundle.putInt(com.google.android.gms.stats.R.m(""), 2565);
        KNBJSInterface.webHost.launchFragment(CertRegisterLoginFragment.class, bundle);
    }
}
