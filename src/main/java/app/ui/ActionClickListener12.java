/*
 * Click handler that records the clicked view through DeviceAuthHelper, then asks the owning
 * EditableFragment to perform its action.
 */
package app.ui;

import android.view.View;

public class ActionClickListener12 implements View.OnClickListener {
    public final EditableFragment host;

    public ActionClickListener12(EditableFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                this.host.performAction();
    }
}
