/*
 * Click handler for opening payment on the certificate sign screen. It proceeds only when the
 * configured contact email is non-null and equals a fixed value. One pay mode requests payment
 * directly; any other mode first shows an OK/cancel confirmation whose answer goes to a
 * PayConfirmDialogListener. In every other case a not-ready alert is shown.
 */
package app.ui;

import android.view.View;

import com.google.firebase.analytics.connector.R;

public class PayOpenClickListener implements View.OnClickListener {
    public final CertSignFragment owner;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        // The null check runs before equals, so a missing value falls through to the not-ready
        // alert instead of throwing.
        if (AppConfig4.getInstance().getContactEmail() != null && AppConfig4.getInstance().getContactEmail().equals(R.decode(""))) {
            if (owner.payMode.equals(com.google.zxing.client.android.R.m("")))
                owner.requestPay(R.decode(""));
            else
                AlertHelper2.showDialogWithButtons(owner.getContext(), owner.getContext().getString(com.syneno.csb.R.string.default_alert_title), owner.getContext().getString(com.syneno.csb.R.string.ok_text), owner.getContext().getString(com.syneno.csb.R.string.cancel_text), owner.getContext().getString(com.syneno.csb.R.string.pay_simple_confirm_reg_bccard), new PayConfirmDialogListener(this));
        } else
            AlertHelper2.showMessage(owner.getContext(), owner.getContext().getString(com.syneno.csb.R.string.default_alert_title), owner.getContext().getString(com.syneno.csb.R.string.pay_not_ready_to_open));
    }

    public PayOpenClickListener(CertSignFragment certsignfragment) {
        owner = certsignfragment;
    }
}
