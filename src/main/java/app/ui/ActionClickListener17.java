/*
 * Forwards a click to its fragment: the tapped view is logged first, and then the fragment's
 * performAction runs.
 */
package app.ui;

import android.view.View;

public class ActionClickListener17 implements View.OnClickListener {
    public final EditableFragment owner;

    public ActionClickListener17(EditableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        owner.performAction();
    }
}
