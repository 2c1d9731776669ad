/*
 * Login button handler that checks the ID and certificate password fields, then packs the login
 * request into the login fragment's pendingArgs bundle and delivers it. An empty ID or an empty
 * password shows an alert and stops there. The bundle holds the login mode, the value 258, a
 * prefixed ID, the certificate PIN, and 1025 or 1029 depending on initTabLabels. Delivery either
 * reloads the login fragment's arguments, or hands the bundle to a CertFragment found by tag (or
 * to the navigator when none exists) and launches request 272.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import me.dm7.barcodescanner.zxing.R;

public class LoginSubmitClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public LoginSubmitClickListener(BaseFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View clickView) {
        DeviceAuthHelper.logViewEvent(clickView);
        Logger2.logDebug(R.decode(""));
        CertFragment certFragment;
        // The ID is checked first, so when both fields are empty only the ID alert appears.
        if (this.fragment.loginFragment.idInput.getText().toString().length() == 0) {
            AlertHelper2.showMessage(this.fragment.loginFragment.getContext(),
                    this.fragment.loginFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.fragment.loginFragment.getResString(com.syneno.csb.R.string.login_id_input));
        } else {
            if (this.fragment.loginFragment.certPasswordInput.getText().toString().length() == 0) {
                AlertHelper2.showMessage(this.fragment.loginFragment.getContext(),
                        this.fragment.loginFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                        CodedException.xorDecode(""));
            } else {
                // A new bundle replaces any earlier pendingArgs, so no value from a previous
                // attempt carries over.
                this.fragment.loginFragment.pendingArgs = new Bundle();
                this.fragment.loginFragment.pendingArgs.putInt(R.decode(""),
                        LoginFragment.getLoginMode(this.fragment.loginFragment));
                this.fragment.loginFragment.pendingArgs.putInt(CodedException.xorDecode(""), 258);
                this.fragment.loginFragment.pendingArgs.putString(R.decode(""),
                        CodedException.xorDecode("") + this.fragment.loginFragment.idInput.getText().toString());
                this.fragment.loginFragment.pendingArgs.putString(R.decode(""), this.fragment.loginFragment.certPin);
                if (this.fragment.loginFragment.initTabLabels) {
                    this.fragment.loginFragment.pendingArgs.putInt(CodedException.xorDecode(""), 1025);
                } else {
                    this.fragment.loginFragment.pendingArgs.putInt(R.decode(""), 1029);
                }
                // When returnAfterLogin is set, launchRequest(272) is skipped.
                if (this.fragment.loginFragment.returnAfterLogin) {
                    LoginFragment.reloadArgs(this.fragment.loginFragment);
                } else {
                    // If a fragment that is not a CertFragment is registered under that tag, the
                    // cast throws ClassCastException.
                    certFragment = (CertFragment) this.fragment.loginFragment.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(this.fragment.loginFragment));
                    if (certFragment == null) {
                        LoginFragment.getNavigator(this.fragment.loginFragment).sendMessage(this.fragment.loginFragment.pendingArgs);
                    } else {
                        certFragment.setSavedState(this.fragment.loginFragment.pendingArgs);
                    }
                    this.fragment.loginFragment.launchRequest(272);
                }
            }
        }
    }
}
