/*
 * A Runnable that, when run, packs its host and URL together with a fixed integer into a Bundle.
 * It then asks the static appController on KNBJSInterface to launch SmartOtpFragment with that
 * bundle.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class BundleSender implements Runnable {

    public final KNBJSInterface sender;
    public final String host;
    public final String url;

    public BundleSender(KNBJSInterface sender, String host, String url) {
        this.sender = sender;
        this.host = host;
        this.url = url;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), host);
        bundle.putString(AppUtils.xorDecode(""), url);
        bundle.putInt(R.m(""), 2573);
        KNBJSInterface.appController.launchFragment(SmartOtpFragment.class, bundle);
    }
}
