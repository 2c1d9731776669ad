/*
 * Saves the count 4 through SecurePrefs.saveCount, using the JS interface's context, only when the
 * positive button is pressed; any other button does nothing.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogOkListener implements DialogInterface.OnClickListener {

    public final WebLoginTask owner;

    public DialogOkListener(final WebLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SecurePrefs.saveCount(owner.jsInterface.context, 4);
        }
    }
}
