/*
 * Marks its CancelableHost as cancelled, through the static CancelableHost.setCancelled helper,
 * when the dialog it is attached to is cancelled.
 */
package app.ui;

import android.content.DialogInterface;

public class CertCancelListener implements DialogInterface.OnCancelListener {
    public final CancelableHost owner;

    public CertCancelListener(CancelableHost host) {
        owner = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        CancelableHost.setCancelled(owner, true);
    }
}
