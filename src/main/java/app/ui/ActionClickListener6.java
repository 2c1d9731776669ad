/*
 * Click handler for a ScreenLockPasswordFragment that logs the tapped view and then refreshes the
 * session object obtained from that fragment.
 */
package app.ui;

import android.view.View;

public class ActionClickListener6 implements View.OnClickListener {
    public final ScreenLockPasswordFragment owner;

    public ActionClickListener6(ScreenLockPasswordFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        ScreenLockPasswordFragment.getSession(this.owner).refresh();
    }
}
