/*
 * Click handler that logs the clicked view through DeviceAuthHelper and then has
 * CertIssueFragment2 open its secure keyboard with the new-password string resource and 257.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CertPasswordClickListener3 implements View.OnClickListener {
    public final CertIssueFragment2 fragment;

    public CertPasswordClickListener3(CertIssueFragment2 cert) {
        this.fragment = cert;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        CertIssueFragment2.openSecureKeyboard(this.fragment, view, R.string.cert_issue_new_password, 257);
    }
}
