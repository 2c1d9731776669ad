/*
 * Click handler that logs the tapped view and then passes the click to the tablet main activity's
 * own onBackPressed, the same path the back key takes.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.TabletMainActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final TabletMainActivity activity;

    public BackPressClickListener(TabletMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        this.activity.onBackPressed();
    }
}
