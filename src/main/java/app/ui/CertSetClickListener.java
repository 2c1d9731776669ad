/*
 * Click handler that saves the selected certificate of a CertRegisterLoginFragment through
 * SecurePrefs.saveToken and then shows an alert. With no selection it saves an empty string and
 * shows the unset message.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertRegisterLoginFragment;

public class CertSetClickListener implements View.OnClickListener {
    public final CertRegisterLoginFragment fragment;

    public CertSetClickListener(CertRegisterLoginFragment cert) {
        fragment = cert;
    }

    @Override
    public void onClick(final View view) {
        DeviceAuthHelper.logViewEvent(view);
        // A negative selected index means no row is chosen. Saving the empty string replaces
        // whatever token was stored before.
        if (CertRegisterLoginFragment.getSelectedIndex(this.fragment) < 0) {
            SecurePrefs.saveToken(fragment.getContext(), "");
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getString(R.string.default_alert_title), this.fragment.getString(R.string.frequence_cert_unset_to_frequently_used_certivicate));
            return;
        }

        final CertInfo2 ci = CertRegisterLoginFragment.getCertList(this.fragment).get(CertRegisterLoginFragment.getSelectedIndex(this.fragment));

        // The chosen CertInfo2 fields are combined by DeviceAuthHelper.formatCertificate into the
        // single string that is stored.
        final String certJson = DeviceAuthHelper.formatCertificate(this.fragment.getContext(), ci.getShortName(false), ci.getOwner(), ci.getSerial(), ci.getSubject());

        SecurePrefs.saveToken(fragment.getContext(), certJson);
        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getString(R.string.default_alert_title), this.fragment.getString(R.string.frequence_cert_set_to_frequently_used_certivicate));
    }
}
