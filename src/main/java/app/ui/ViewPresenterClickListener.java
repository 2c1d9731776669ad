/*
 * Click handler that logs the tapped view and tells the screen lock settings fragment's settings
 * panel to refresh, reaching the panel through a static accessor.
 */
package app.ui;

import android.view.View;

public class ViewPresenterClickListener implements View.OnClickListener {
    public final ScreenLockSettingFragment owner;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        ScreenLockSettingFragment.getSettingsPanel(owner).refresh();
    }

    public ViewPresenterClickListener(ScreenLockSettingFragment screenlocksettingfragment) {
        owner = screenlocksettingfragment;
    }
}
