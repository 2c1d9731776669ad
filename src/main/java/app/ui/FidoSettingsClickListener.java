/*
 * Click handler that logs the view, then has the LoginFragment reached from the owner open an
 * external URL made of AppConfig.serverUrl followed by two fixed suffixes.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.R;

public class FidoSettingsClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public FidoSettingsClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        String params = new StringBuilder().insert(0, AppConfig.serverUrl).append(TextScrambler.unscrambleText("")).append(R.m("")).toString();
        LoginFragment.getLoginFragment(owner.loginFragment).openExternalUrl(params);
    }
}
