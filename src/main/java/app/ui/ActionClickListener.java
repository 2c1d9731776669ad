/*
 * Handles a click for OrderTokenFragment by hiding the keyboard for the clicked view, logging the
 * view event, then refreshing the fragment's session object.
 */
package app.ui;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final OrderTokenFragment host;

    public ActionClickListener(OrderTokenFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.hideKeyboard(view);
        DeviceAuthHelper.logViewEvent(view);

        OrderTokenFragment.getSession(host).refresh();
    }
}
