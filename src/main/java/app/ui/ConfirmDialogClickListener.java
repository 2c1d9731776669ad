/*
 * Answers a location permission dialog by invoking the owner's stored callback for its origin.
 */
package app.ui;

import android.content.DialogInterface;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final LocationPermissionListener owner;

    public ConfirmDialogClickListener(LocationPermissionListener locationPermissionListener) {
        this.owner = locationPermissionListener;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == -1) {
            // The positive button (-1) grants; any other button denies. The third argument is
            // false in both cases.
            this.owner.callback.invoke(this.owner.origin, true, false);
        } else {
            this.owner.callback.invoke(this.owner.origin, false, false);
        }
    }
}
