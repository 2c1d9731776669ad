/*
 * Records the clicked view through DeviceAuthHelper, then sends the tablet menu-setting activity
 * back, the same as pressing the back key.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.setting.TabletMyMenuSettingActivity;

public class BackClickListener2 implements View.OnClickListener {
    public final TabletMyMenuSettingActivity activity;

    public BackClickListener2(TabletMyMenuSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        this.activity.onBackPressed();
    }
}
