/*
 * Logs the click, then opens the certificate-issue keypad on the clicked view with the
 * confirm-password string as its title, passing the value 258.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CertPasswordClickListener4 implements View.OnClickListener {
    public final CertIssueFragment fragment;

    public CertPasswordClickListener4(CertIssueFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); CertIssueFragment.callShowKeypad(this.fragment, v, R.string.cert_issue_confirm_password, 258); }
}
