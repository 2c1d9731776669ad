/*
 * Click handler that saves an empty string through SecurePrefs.saveToken and then shows the unset
 * alert using the fragment's context and strings.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CertUnsetClickListener implements View.OnClickListener {
    public final FrequentCertFragment fragment;

    public CertUnsetClickListener(FrequentCertFragment cert) {
        this.fragment = cert;
    }

    @Override
    public void onClick(View view) {
        SecurePrefs.saveToken(this.fragment.getContext(), "");
        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getString(R.string.default_alert_title), this.fragment.getString(R.string.frequence_cert_unset_to_frequently_used_certivicate));
    }
}
