/*
 * Click handler that logs the tapped view and then returns the CertPasswordChangeFragment to its
 * main view.
 */
package app.ui;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
    public final CertPasswordChangeFragment owner;

    public OwnerClickListener(CertPasswordChangeFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        this.owner.showMain();
    }
}
