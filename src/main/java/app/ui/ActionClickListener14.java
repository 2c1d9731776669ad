/*
 * Click handler that stops the owning QR code fragment's countdown, logs the click, then returns
 * that fragment to its main view.
 */
package app.ui;

import android.view.View;

public class ActionClickListener14 implements View.OnClickListener {
    public final BcQrCodeFragment owner;

    public ActionClickListener14(BcQrCodeFragment bcqrcodefragment) {
        owner = bcqrcodefragment;
    }

    public void onClick(View view) {
        BcQrCodeFragment.stopCountdown(owner);
        DeviceAuthHelper.logViewEvent(view);
        owner.showMain();
    }
}
