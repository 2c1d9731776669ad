/*
 * Logs the click through DeviceAuthHelper.logViewEvent, then calls the activity's onBackPressed,
 * so this button acts like the system back key.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebSubActivity;

public class WebBackClickListener implements View.OnClickListener {
    public final WebSubActivity activity;

    public WebBackClickListener(WebSubActivity param) {
        this.activity = param;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.activity.onBackPressed();
    }
}
