/*
 * Validates a new certificate password and its confirmation on a CertIssueFragment2, then starts a
 * CertRenewTask. Checks run in a fixed order: both fields filled, at least 10 characters, equal
 * length, equal content, then PasswordChecker rules for continuous letters, repeated letters and
 * at least 3 character types. The first failing check shows an alert and returns, so later checks
 * and the task never run on rejected input. The checker failures also null the fragment's stored
 * password values, not just the views.
 */
package app.ui;

import android.view.View;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.PasswordChecker;
import com.dalleria.oms.R;

public class PasswordChangeClickListener2 implements View.OnClickListener {
    public final CertIssueFragment2 passwordFragment;

    public PasswordChangeClickListener2(CertIssueFragment2 fragm) {
        this.passwordFragment = fragm;
    }

    @Override
    public void onClick(View view) {
        PasswordChecker newPasswordChecker;
        int typeCheckResult;
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));

        // Empty checks come first, so the user is told which field is missing before any format
        // rule applies.
        if (this.passwordFragment.newPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment
                            .getString(com.syneno.csb.R.string.cert_renew_input_new_cert_password1));
            return;
        }

        if (this.passwordFragment.confirmPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.cert_renew_input_new_cert_password2));
            return;
        }

        // The minimum of 10 also fills the message through Integer.valueOf(10), so both must
        // change together; a 9-character entry clears both fields here.
        if (this.passwordFragment.newPasswordView.length() < 10) {
            this.passwordFragment.newPasswordView.setText("");
            this.passwordFragment.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    String.format(
                            this.passwordFragment
                                    .getResString(com.syneno.csb.R.string.cert_change_password_wrong_new_cert_password),
                            Integer.valueOf(10)));
            return;
        }

        // Only the confirmation is cleared when the lengths differ, so the user keeps the new
        // password and retypes only the second field.
        if (this.passwordFragment.newPasswordView.length() != this.passwordFragment.confirmPasswordView
                .length()) {
            this.passwordFragment.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment
                            .getResString(com.syneno.csb.R.string.cert_renew_not_same_new_cert_password));
            return;
        }

        // Compares the fragment's stored inputs rather than the views, and a null new input skips
        // this check. Same-length entries such as abcdefghij and abcdefghik pass the length check
        // above but fail here and clear both fields.
        if ((CertIssueFragment2.getNewPasswordInput(this.passwordFragment) != null)
                && (CertIssueFragment2.getNewPasswordInput(
                this.passwordFragment).compareTo(CertIssueFragment2.getConfirmPasswordInput(this.passwordFragment)) != 0)) {
            this.passwordFragment.newPasswordView.setText("");
            this.passwordFragment.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment
                            .getResString(com.syneno.csb.R.string.cert_renew_not_same_new_cert_password));
            return;
        }

        // The checker takes the password as a char array with mode 1; if it cannot be built, the
        // error is logged and shown with its localized message, and nothing else runs.
        try {
            newPasswordChecker = new PasswordChecker(
                    CertIssueFragment2.getNewPassword(this.passwordFragment).toCharArray(), 1);
        } catch (Exception e) {
            Logger2.logErrorTag(new StringBuilder().insert(0, androidx.loader.R.m("")).append(e.getMessage()).append(R.m("")).toString());
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    new StringBuilder().insert(0, this.passwordFragment.getResString(com.syneno.csb.R.string.common_error_occurrence)).append(androidx.loader.R.m("")).append(e.getLocalizedMessage()).toString());
            return;
        }

        // A false result means the password broke the rule; besides the views, the stored new,
        // confirm and input values are set to null.
        if (!newPasswordChecker.checkContinousLetter()) {
            this.passwordFragment.newPasswordView.setText("");
            this.passwordFragment.confirmPasswordView.setText("");
            CertIssueFragment2.setNewPassword(this.passwordFragment, null);
            CertIssueFragment2.setConfirmPassword(this.passwordFragment, null);
            CertIssueFragment2.setPasswordInput(this.passwordFragment, null);
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment
                            .getResString(com.syneno.csb.R.string.cert_renew_wrong_new_cert_password_continuous));
            return;
        }

        if (!newPasswordChecker.checkRepeatedLetter()) {
            this.passwordFragment.newPasswordView.setText("");
            this.passwordFragment.confirmPasswordView.setText("");
            CertIssueFragment2.setNewPassword(this.passwordFragment, null);
            CertIssueFragment2.setConfirmPassword(this.passwordFragment, null);
            CertIssueFragment2.setPasswordInput(this.passwordFragment, null);
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    this.passwordFragment
                            .getResString(com.syneno.csb.R.string.cert_renew_wrong_new_cert_password_repeated));
            return;
        }

        try {
            // Passes when at least 3 character types are used; an INIXSAFEException is logged and
            // treated like a failed check.
            typeCheckResult = newPasswordChecker.checkUsedCharTypeCount(3, null) ? 1 : 0;
        } catch (INIXSAFEException e) {
            Logger2.logErrorTag(R.m("") + e.getMessage()
                    + androidx.loader.R.m("") + e.getErrorMessage()
                    + R.m(""));
            typeCheckResult = 0;
        }

        // Runs after the last checker call and before the branch, so the checker's copy is cleared
        // on both outcomes of the type check.
        newPasswordChecker.clearPassword();

        // Uses the same message format and minimum of 10 as the length check above.
        if (typeCheckResult == 0) {
            this.passwordFragment.newPasswordView.setText("");
            this.passwordFragment.confirmPasswordView.setText("");
            CertIssueFragment2.setNewPassword(this.passwordFragment, null);
            CertIssueFragment2.setConfirmPassword(this.passwordFragment, null);
            CertIssueFragment2.setPasswordInput(this.passwordFragment, null);
            AlertHelper2.showMessage(this.passwordFragment.getContext(),
                    this.passwordFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    String.format(
                            this.passwordFragment
                                    .getResString(com.syneno.csb.R.string.cert_renew_wrong_new_cert_password),
                            Integer.valueOf(10)));
            return;
        }

        // The task is stored on the fragment before it starts, and it is started with an empty
        // argument array.
        CertIssueFragment2.setRenewTask(this.passwordFragment, new CertRenewTask(this.passwordFragment, null));
        CertIssueFragment2.getRenewTask(this.passwordFragment).execute(new String[0]);
    }
}
