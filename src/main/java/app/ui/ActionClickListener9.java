/*
 * On click, hides the keyboard for the clicked view, logs the view event, then sends the owning
 * fragment to its main screen.
 */
package app.ui;

import android.view.View;

public class ActionClickListener9 implements View.OnClickListener {
    public final OrderTokenFragment owner;

    public ActionClickListener9(OrderTokenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideKeyboard(v);
        DeviceAuthHelper.logViewEvent(v);
        owner.showMain();
    }
}
