/*
 * Records the tapped view through DeviceAuthHelper, then calls showMain on the owning
 * ScreenLockSettingFragment.
 */
package app.ui;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener
{
    public final ScreenLockSettingFragment owner;

    public ActionClickListener2(ScreenLockSettingFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        DeviceAuthHelper.logViewEvent(view);
        owner.showMain();
    }
}
