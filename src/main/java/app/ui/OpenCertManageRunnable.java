/*
 * Packs the given cert data, one fixed string value and the code 2565 into a Bundle, and has the
 * static appController held by KNBJSInterface launch CertManageFragment with it. Nothing happens
 * until a caller runs it.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.cert.CertManageFragment;
import com.syneno.smart.ui.web.KNBJSInterface;

import kr.co.cynenia.fpms.R;

public class OpenCertManageRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String certData;

    public OpenCertManageRunnable(KNBJSInterface knbjsInterface, String certData) {
        this.jsInterface = knbjsInterface;
        this.certData = certData;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), this.certData);
        bundle.putString(androidx.viewpager.R.m(""), R.m(""));
        bundle.putInt(androidx.viewpager.R.m(""), 2565);
        KNBJSInterface.appController.launchFragment(CertManageFragment.class, bundle);
    }
}
