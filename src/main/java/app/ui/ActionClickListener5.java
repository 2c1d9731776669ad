/*
 * Handles a click by logging the tapped view, then asking the owning CertSignFragment's navigator
 * to perform its back-pressed action.
 */
package app.ui;

import android.view.View;

public class ActionClickListener5 implements View.OnClickListener {
    public final CertSignFragment owner;

    public ActionClickListener5(CertSignFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Navigator easySession = CertSignFragment.getNavigator(this.owner);
        easySession.onBackPressedAction();
    }
}
