/*
 * Click handler that opens the certificate import screen from the login fragment reached through
 * its owner. It passes the login fragment's import argument in a bundle and uses the host tag that
 * fragment supplies.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.cert.CertImportFragment;

public class CertImportClickListener4 implements View.OnClickListener {
    public final BaseFragment owner;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        Bundle bundle = new Bundle();
        bundle.putString(com.crashlytics.android.answers.R.m(""), LoginFragment.getCertImportArgument(owner.loginFragment));
        owner.loginFragment.showFragment(CertImportFragment.class, bundle, LoginFragment.getHostTag(owner.loginFragment), true);
    }

    public CertImportClickListener4(BaseFragment basefragment) {
        owner = basefragment;
    }
}
