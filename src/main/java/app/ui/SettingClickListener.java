/*
 * Logs the clicked view and then passes control to fragment.openSettings().
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.setting.AppSettingFragment;

public class SettingClickListener implements View.OnClickListener {
    public final AppSettingFragment fragment;

    public SettingClickListener(AppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        fragment.openSettings();
    }
}
