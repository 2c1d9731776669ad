/*
 * Runnable that packs the given URL, a second fixed string value and the request code 2564 into a
 * Bundle and has the shared static KNBJSInterface app controller launch CertIssueFragment2 with
 * it.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.KNBJSInterface;

public class LaunchBundleRunnable implements Runnable {
    public final KNBJSInterface owner;
    public final String url;

    public LaunchBundleRunnable(KNBJSInterface owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(me.dm7.barcodescanner.core.R.m(""), url);
        bundle.putString(com.google.android.gms.common.R.m(""), me.dm7.barcodescanner.core.R.m(""));
        bundle.putInt(com.google.android.gms.common.R.m(""), 2564);
        KNBJSInterface.appController.launchFragment(CertIssueFragment2.class, bundle);
    }
}
