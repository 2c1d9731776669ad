/*
 * Click handler that passes the view to DeviceAuthHelper.logViewEvent and then runs the activity's
 * own back-press handling, the same method the system back key reaches.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.CoachMarkActivity;

public class BackButtonClickListener implements View.OnClickListener {
    public final CoachMarkActivity activity;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        activity.onBackPressed();
    }

    public BackButtonClickListener(CoachMarkActivity activity) {
        this.activity = activity;
    }
}
