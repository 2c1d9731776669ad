/*
 * Click handler on a login screen: it logs the view event and a debug line, then tells the host
 * LoginFragment to navigate to its pending destination.
 */
package app.ui;

import android.view.View;

import androidx.legacy.coreutils.R;

public class CloseClickListener implements View.OnClickListener {
    public final LoginFragment host;

    public CloseClickListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        host.navigateToPending();
    }
}
