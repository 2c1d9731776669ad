/*
 * Dialog click listener that does nothing for any button; it only holds the AlertDialogRunnable
 * passed to its constructor.
 */
package app.ui;

import android.content.DialogInterface;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable owner;

    public EmptyDialogClickListener(AlertDialogRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
