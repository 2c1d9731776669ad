/*
 * Click handler for an AppSettingFragment that logs the view event and then asks the fragment's
 * presenter to refresh.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.setting.AppSettingFragment;

public class SettingsClickListener2 implements View.OnClickListener {

    public final AppSettingFragment fragment;

    public SettingsClickListener2(AppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        AppSettingFragment.getPresenter(this.fragment).refresh();
    }
}
