/*
 * Click handler that logs the tapped view through DeviceAuthHelper, then saves the owning
 * fragment's editor.
 */
package app.ui;

import android.view.View;

public class ActionClickListener13 implements View.OnClickListener {
    public final EditableFragment owner;

    public ActionClickListener13(EditableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        EditableFragment.getEditor(this.owner).save();
    }
}
