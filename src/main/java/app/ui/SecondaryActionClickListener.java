/*
 * Click handler that logs the tapped view and asks the fragment host of the owning
 * BcQrCodeFragment to refresh.
 */
package app.ui;

import android.view.View;

public class SecondaryActionClickListener implements View.OnClickListener {
    public final BcQrCodeFragment owner;

    public SecondaryActionClickListener(BcQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        BcQrCodeFragment.getFragmentHost(this.owner).refresh();
    }
}
