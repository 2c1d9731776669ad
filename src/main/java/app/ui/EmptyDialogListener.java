/*
 * Dialog click listener whose onClick does nothing for any button; it keeps an AlertRunnable2
 * reference that it never reads.
 */
package app.ui;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public final AlertRunnable2 owner;

    public EmptyDialogListener(AlertRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
