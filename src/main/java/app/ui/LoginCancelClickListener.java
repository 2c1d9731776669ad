/*
 * Handles cancel on the login-extend screen. It clears the extended flag, cancels any running
 * timer, restarts the app-wide timer and finishes with result true.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.login.LoginExtendActivity;

public class LoginCancelClickListener implements View.OnClickListener {

    public final LoginExtendActivity activity;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        LoginExtendActivity.setExtended(this.activity, false);

        // The timer may not exist, so cancel is called only after this null check.
        if (LoginExtendActivity.getTimer(this.activity) != null) {
            LoginExtendActivity.getTimer(this.activity).cancel();
        }

        AppConfig.startTimer();
        this.activity.finishWithResult(true);
    }

    public LoginCancelClickListener(final LoginExtendActivity activity) {
        super();
        this.activity = activity;
    }
}
