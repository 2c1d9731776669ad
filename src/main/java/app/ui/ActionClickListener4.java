/*
 * Logs the tapped view through DeviceAuthHelper, then asks the held ScreenLockPasswordFragment to
 * show its main view.
 */
package app.ui;

import android.view.View;

public class ActionClickListener4 implements View.OnClickListener {
    public final ScreenLockPasswordFragment panel;

    public ActionClickListener4(ScreenLockPasswordFragment previewFragment) {
        this.panel = previewFragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        panel.showMain();
    }
}
