/*
 * Logs the tapped view and then asks the owning payment QR fragment to send its payment request.
 */
package app.ui;

import android.view.View;

public class ActionClickListener11 implements View.OnClickListener {
    public final PaymentQrFragment owner;

    public ActionClickListener11(PaymentQrFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        owner.sendPaymentRequest();
    }
}
