/*
 * Saves the certificate selected in a FrequentCertFragment as the frequently used one: the entry's
 * name, owner, serial and subject are formatted into one token by
 * DeviceAuthHelper.formatCertificate, stored with SecurePrefs.saveToken, and a confirmation is
 * shown.
 */
package app.ui;

import android.view.View;

public class FrequentCertClickListener implements View.OnClickListener {
    public final FrequentCertFragment fragment;

    public FrequentCertClickListener(FrequentCertFragment param) {
        this.fragment = param;
    }

    @Override
    public void onClick(View param) {
        // A negative index means nothing is selected, so the user is prompted to choose a
        // certificate.
        if (FrequentCertFragment.getSelectedIndex(this.fragment) < 0) {
            AlertHelper2.showMessage(this.fragment.getContext(),
                    this.fragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.fragment.getResString(com.syneno.csb.R.string.frequence_cert_choose_certificate));
            return;
        }

        // A null or empty list returns without any message, since there is nothing to look up.
        if ((FrequentCertFragment.getCertList(this.fragment) == null)
                || (FrequentCertFragment.getCertList(this.fragment).size() == 0)) {
            return;
        }

        CertInfo2 cert = FrequentCertFragment.getCertList(this.fragment).get(FrequentCertFragment.getSelectedIndex(this.fragment));

        String token = DeviceAuthHelper.formatCertificate(this.fragment.getContext(),
                cert.getShortName(false),
                cert.getOwner(),
                cert.getSerial(),
                cert.getSubject());

        SecurePrefs.saveToken(this.fragment.getContext(), token);

        AlertHelper2.showMessage(this.fragment.getContext(),
                this.fragment.getResString(com.syneno.csb.R.string.default_alert_title),
                this.fragment.getResString(com.syneno.csb.R.string.frequence_cert_set_to_frequently_used_certivicate));
    }
}
