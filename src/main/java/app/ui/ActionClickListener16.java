/*
 * Click handler that logs the tapped view through DeviceAuthHelper and then returns the
 * ScreenLockPasswordFragment to its main view.
 */
package app.ui;

import android.view.View;

public class ActionClickListener16 implements View.OnClickListener {
    public final ScreenLockPasswordFragment target;

    public ActionClickListener16(ScreenLockPasswordFragment target) {
        this.target = target;
    }

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        target.showMain();
    }
}
