/*
 * On click, opens the certificate import screen on top of the owning certificate fragment. It
 * passes the stored text, the fragment's className and a fixed request number in a Bundle.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.syneno.smart.ui.cert.CertImportFragment;

import kr.or.kftc.api.bankpay.R;

public class CertImportNavigationListener implements View.OnClickListener {
    public final CertFragment navigator;
    public final String text;

    public CertImportNavigationListener(CertFragment fragment, String str) {
        this.navigator = fragment;
        this.text = str;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The first key is given an empty value; the owner's className is passed both in the
        // Bundle and as addFragment's third argument.
        bundle.putString(R.m(""), "");
        bundle.putString(androidx.multidex.R.m(""), this.text);
        bundle.putString(R.m(""), this.navigator.className);
        bundle.putInt(androidx.multidex.R.m(""), 2566);
        CertFragment certFragment = this.navigator;
        certFragment.addFragment(CertImportFragment.class, bundle, certFragment.className, true);
    }
}
