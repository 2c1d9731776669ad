/*
 * Opens the CertIssueFragment keypad for the new-certificate-password field when the view is
 * tapped, passing that field's prompt string and a fixed integer.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class NewPasswordClickListener implements View.OnClickListener {
    public final CertIssueFragment owner;

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        CertIssueFragment.callShowKeypad(this.owner, view, R.string.cert_issue_new_password, 257);
    }

    public NewPasswordClickListener(CertIssueFragment owner) {
        this.owner = owner;
    }
}
