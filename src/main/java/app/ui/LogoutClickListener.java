/*
 * Handles a logout click by logging the view, then logging out at once or, while
 * AppConfig.inProgress is set, showing a confirm dialog whose LogoutDialogCallback receives this
 * listener.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.MainActivity;
import com.samsung.android.authfw.pass.sdk.R;

public class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        // The confirm path doesn't call logout here, so the callback must do it.
        if (AppConfig.inProgress) {
            AlertHelper.showConfirmDialog(activity, activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                    activity.getStringRes(com.syneno.csb.R.string.main_confirm_logout), new LogoutDialogCallback(this));
        } else {
            activity.logout();
        }
    }
}
