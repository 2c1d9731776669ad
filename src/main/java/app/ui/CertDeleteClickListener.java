/*
 * Handles a tap on the delete control of the certificate management screen. It logs the tap and
 * refuses with a message when no certificate is chosen. Otherwise it asks for confirmation and
 * hands the answer to a confirm listener that holds this object.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertManageFragment;

public class CertDeleteClickListener implements View.OnClickListener {
    public final CertManageFragment fragment;

    public CertDeleteClickListener(CertManageFragment certManageFragment) {
        this.fragment = certManageFragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        // Three cases block deletion: a null list, an empty list, or a selected index below zero,
        // meaning nothing is picked.
        if (CertManageFragment.getCertList(this.fragment) == null || CertManageFragment.getCertList(this.fragment).size() == 0 || CertManageFragment.getSelectedIndex(this.fragment) < 0) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.cert_manage_choose_certificate));
            return;
        }
        AlertHelper2.showConfirm(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.cert_manage_want_delete_cert), new CertDeleteConfirmListener(this));
    }
}
