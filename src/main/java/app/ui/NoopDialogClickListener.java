/*
 * Dialog button handler whose onClick does nothing for any button, so only the dialog's own
 * handling of the press takes place.
 */
package app.ui;

import android.content.DialogInterface;

public class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public final AlertRunnable3 owner;

    public NoopDialogClickListener(AlertRunnable3 alertRunnable3) {
        this.owner = alertRunnable3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
