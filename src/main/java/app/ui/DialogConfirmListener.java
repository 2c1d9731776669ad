/*
 * Dialog button handler that stores the count 5 through SecurePrefs only when the positive button
 * is pressed. It uses the context of the host reached through the owning runnable's owner, and any
 * other button does nothing.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final ConfirmDialogRunnable owner;

    public DialogConfirmListener(ConfirmDialogRunnable _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE)
            return;

        SecurePrefs.saveCount(owner.owner.host.context, 5);
    }
}
