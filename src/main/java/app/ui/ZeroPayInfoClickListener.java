/*
 * Click listener that writes a debug log, logs the tapped view and shows an informational alert
 * with the default title and the fragment's description string.
 */
package app.ui;

import android.view.View;

import androidx.percentlayout.R;

public class ZeroPayInfoClickListener implements View.OnClickListener {

    public final CertSignFragment owner;

    public ZeroPayInfoClickListener(CertSignFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger2.logDebug(R.m(""));
        DeviceAuthHelper.logViewEvent(v);

        AlertHelper2.showMessage(owner.getContext(), owner.getResString(com.syneno.csb.R.string.default_alert_title), owner.getResString(com.syneno.csb.R.string.zeropay_public_alert_description));
    }
}
