/*
 * Click handler for the login button. It checks both input fields, packs the login request into
 * the login fragment's pendingArgs, and then either submits it directly or hands it to the
 * certificate screen or the navigator. An empty ID or password shows an alert and stops before
 * pendingArgs is touched.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import me.dm7.barcodescanner.core.R;

public class LoginClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public LoginClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);

        Logger2.logDebug(R.m(""));
        // Only the length is checked, so whitespace-only input passes this test.
        if(this.owner.loginFragment.idInput.getText().toString().length() == 0) {
            AlertHelper2.showMessage(this.owner.loginFragment.getContext(), this.owner.loginFragment.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.loginFragment.getResString(com.syneno.csb.R.string.login_id_input));
            return;
        }

        if(this.owner.loginFragment.certPasswordInput.getText().toString().length() == 0) {
            AlertHelper2.showMessage(this.owner.loginFragment.getContext(), this.owner.loginFragment.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.loginFragment.getResString(com.syneno.csb.R.string.login_password_input));
            return;
        }

        // pendingArgs is replaced with a fresh Bundle on every valid click, so values from an
        // earlier attempt never carry over.
        this.owner.loginFragment.pendingArgs = new Bundle();
        this.owner.loginFragment.pendingArgs.putInt(com.lordara.xsafe.R.m(""), LoginFragment.getUserId(this.owner.loginFragment));
        this.owner.loginFragment.pendingArgs.putInt(R.m(""), 258);
        this.owner.loginFragment.pendingArgs.putString(com.lordara.xsafe.R.m(""), this.owner.loginFragment.idInput.getText().toString());
        // The value put here is the fragment's certPin; the password field text is only checked
        // for being non-empty.
        this.owner.loginFragment.pendingArgs.putString(R.m(""), this.owner.loginFragment.certPin);
        // initTabLabels selects 1025 or 1029 as the last int value; the two puts take their keys
        // from different resource classes.
        if(this.owner.loginFragment.initTabLabels) {
            this.owner.loginFragment.pendingArgs.putInt(com.lordara.xsafe.R.m(""), 1025);
        }
        else {
            this.owner.loginFragment.pendingArgs.putInt(R.m(""), 1029);
        }

        // With returnAfterLogin set, submitLogin takes over and the 272 result code below is never
        // set.
        if(this.owner.loginFragment.returnAfterLogin) {
            LoginFragment.submitLogin(this.owner.loginFragment);
            return;
        }

        // A CertFragment already registered under the login fragment's cert tag gets the request
        // as saved state; without one, the request goes to the navigator as a message.
        CertFragment certFragment = (CertFragment) this.owner.loginFragment.getFragmentManager().findFragmentByTag(LoginFragment.getCertFragmentTag(this.owner.loginFragment));
        if(certFragment != null) {
            certFragment.setSavedState(this.owner.loginFragment.pendingArgs);
        }
        else {
            LoginFragment.getNavigator(this.owner.loginFragment).sendMessage(this.owner.loginFragment.pendingArgs);
        }

        // Both the CertFragment path and the navigator path end by setting result code 272.
        this.owner.loginFragment.setResultCode(272);
    }
}
