/*
 * Logs the tapped view and a debug line, then starts the login flow object returned by the
 * fragment's fidoEnabled accessor.
 */
package app.ui;

import android.view.View;

public class LoginButtonClickListener implements View.OnClickListener {
    public final LoginFragment owner;

    public LoginButtonClickListener(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(MonthYearPicker.decodeXor(""));
        LoginFragment.fidoEnabled(this.owner).start();
    }
}
