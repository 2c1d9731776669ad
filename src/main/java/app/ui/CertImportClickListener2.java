/*
 * Click handler that logs the click and opens the certificate import screen on top of the login
 * fragment reached through its owner.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.answers.R;
import com.syneno.smart.ui.cert.CertImportFragment;

public class CertImportClickListener2 implements View.OnClickListener {
    public final BaseFragment owner;

    public CertImportClickListener2(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.m(""));
        Bundle bundle = new Bundle();
        // The bundle carries the login fragment's certificate tag as an argument for the import
        // screen, and the add call gets the login fragment's own fragment tag plus a true flag.
        bundle.putString(androidx.vectordrawable.R.m(""), LoginFragment.getCertTag(this.owner.loginFragment));
        this.owner.loginFragment.addFragment(CertImportFragment.class, bundle, LoginFragment.getFragmentTag(this.owner.loginFragment), true);
    }
}
