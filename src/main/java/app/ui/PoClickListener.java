/*
 * Logs the tapped view, then refreshes the session object taken from the held PaymentQrFragment
 * through its static getSession accessor.
 */
package app.ui;

import android.view.View;

public class PoClickListener implements View.OnClickListener {
    public final PaymentQrFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        PaymentQrFragment.getSession(host).refresh();
    }
    public PoClickListener(PaymentQrFragment host) {
        this.host = host;
    }
}
