/*
 * Click listener that logs the tapped view and opens the fragment's secure keyboard for the
 * confirm-password prompt, passing the prompt string and code 258.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CertPasswordClickListener2 implements View.OnClickListener  {

    public final CertIssueFragment2 owner;

    public CertPasswordClickListener2(CertIssueFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);

        CertIssueFragment2.openSecureKeyboard(owner, v, R.string.cert_issue_confirm_password, 258);
    }
}
