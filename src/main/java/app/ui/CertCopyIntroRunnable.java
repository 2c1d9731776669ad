/*
 * Packs the given content and two fixed extra values into a Bundle and asks the static app
 * controller on KNBJSInterface to open CertCopyIntroFragment with it. As a Runnable, the work
 * happens whenever the caller executes or posts it.
 */
package app.ui;

import android.os.Bundle;

import androidx.cardview.R;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;
import com.syneno.smart.ui.web.KNBJSInterface;

public class CertCopyIntroRunnable implements Runnable {

    public final KNBJSInterface jsInterface;
    public final String content;

    public CertCopyIntroRunnable(KNBJSInterface inf, String content) {
        jsInterface = inf;
        this.content = content;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), content);
        bundle.putString(com.gun0912.tedpermission.R.m(""), R.m(""));
        // The int 2567 is passed to the fragment unchanged as one of its arguments.
        bundle.putInt(com.gun0912.tedpermission.R.m(""), 2567);
        KNBJSInterface.appController.launchFragment(CertCopyIntroFragment.class, bundle);
    }
}
