/*
 * Opens the certificate import screen: run packs the certificate data, a second string and the
 * integer 2566 into a Bundle, then asks the shared app controller to launch CertImportFragment
 * with that Bundle.
 */
package app.ui;

import android.os.Bundle;

import com.google.zxing.client.android.R;
import com.syneno.smart.ui.cert.CertImportFragment;
import com.syneno.smart.ui.web.KNBJSInterface;

public class CertImportRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String certData;

    public CertImportRunnable(KNBJSInterface target, String data)
    {
        jsInterface = target;
        certData = data;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), certData);
        bundle.putString(me.dm7.barcodescanner.core.R.m(""), R.m(""));
        bundle.putInt(me.dm7.barcodescanner.core.R.m(""), 2566);

        KNBJSInterface.appController.launchFragment(CertImportFragment.class, bundle);
    }
}
