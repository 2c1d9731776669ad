/*
 * Validates the new and confirmation certificate passwords typed into the issue fragment when the
 * submit view is clicked, and starts a CertIssueTask on the thread-pool executor only if every
 * check passes. Checks run in a fixed order: both fields non-empty, new password at least 10
 * characters, equal lengths, the stored hash matching the stored confirmation, then
 * PasswordChecker rules for continuous letters, repeated letters and a count of three character
 * types. Each failure shows an alert under the default title and clears one or both fields. The
 * checker-rule failures also reset the fragment's stored new password, hash and confirmation to
 * null, so the user has to type everything again.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.common.R;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.PasswordChecker;

public class CertPasswordSubmitListener implements View.OnClickListener {
    /**
     * The fragment owns both password views and the stored password values that onClick reads and
     * resets; this listener keeps no state of its own.
     */
    public final CertIssueFragment fragment;

    public CertPasswordSubmitListener(CertIssueFragment certIssueFragment) {
        this.fragment = certIssueFragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        // The emptiness checks run on the views' text before any stored value is read, so an empty
        // field is reported before any comparison or checker call.
        if (this.fragment.newPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getString(com.syneno.csb.R.string.default_alert_title), this.fragment.getString(com.syneno.csb.R.string.cert_issue_input_new_cert_password1));
        } else if (this.fragment.confirmPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.cert_issue_input_new_cert_password2));
        } else if (this.fragment.newPasswordView.length() < 10) {
            this.fragment.newPasswordView.setText("");
            String message = String.format(this.fragment.getResString(com.syneno.csb.R.string.cert_change_password_wrong_new_cert_password), 10);
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message);
        } else if (this.fragment.newPasswordView.length() != this.fragment.confirmPasswordView.length()) {
            this.fragment.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.cert_issue_not_same_new_cert_password));
        } else if (CertIssueFragment.getNewPasswordHash(this.fragment) != null && CertIssueFragment.getNewPasswordHash(this.fragment).compareTo(CertIssueFragment.getConfirmPassword(this.fragment)) != 0) {
            this.fragment.newPasswordView.setText("");
            this.fragment.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.cert_issue_not_same_new_cert_password));
        } else {
            PasswordChecker passwordChecker;
            try {
                // The checker is built from the stored new password as a char array, with 1 as its
                // second argument; any exception is logged and shown after the common error text,
                // and the click ends without clearing anything.
                passwordChecker = new PasswordChecker(CertIssueFragment.getNewPassword(this.fragment).toCharArray(), 1);
            } catch (Exception e) {
                Logger2.logErrorTag(androidx.transition.R.m("") + e.getMessage() + R.m(""));
                String message2 = this.fragment.getResString(com.syneno.csb.R.string.common_error_occurrence) + androidx.transition.R.m("") + e.getLocalizedMessage();
                AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message2);
                return;
            }
            // From here on, each failing rule clears both views and nulls the stored new password,
            // hash and confirmation, so a later click cannot reuse the rejected value.
            if (!passwordChecker.checkContinousLetter()) {
                this.fragment.newPasswordView.setText("");
                this.fragment.confirmPasswordView.setText("");
                CertIssueFragment.setNewPassword(this.fragment, null);
                CertIssueFragment.setNewPasswordHash(this.fragment, null);
                CertIssueFragment.setConfirmPassword(this.fragment, (String) null);
                AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.cert_issue_wrong_new_cert_password_continuous));
            } else if (!passwordChecker.checkRepeatedLetter()) {
                this.fragment.newPasswordView.setText("");
                this.fragment.confirmPasswordView.setText("");
                CertIssueFragment.setNewPassword(this.fragment, null);
                CertIssueFragment.setNewPasswordHash(this.fragment, null);
                CertIssueFragment.setConfirmPassword(this.fragment, (String) null);
                AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), this.fragment.getResString(com.syneno.csb.R.string.cert_issue_wrong_new_cert_password_repeated));
            } else {
                // Starts false so that an INIXSAFEException from the type-count check, which is
                // only logged, counts as a failure and leads to the rejection alert.
                boolean charTypesOk = false;
                try {
                    charTypesOk = passwordChecker.checkUsedCharTypeCount(3, null);
                } catch (INIXSAFEException e2) {
                    Logger2.logErrorTag(R.m("") + e2.getMessage() + androidx.transition.R.m("") + e2.getErrorMessage() + R.m(""));
                }
                // The checker's copy of the password is cleared after all checks and before the
                // outcome is acted on, on both the success and the failure path.
                passwordChecker.clearPassword();
                if (!charTypesOk) {
                    this.fragment.newPasswordView.setText("");
                    this.fragment.confirmPasswordView.setText("");
                    CertIssueFragment.setNewPassword(this.fragment, null);
                    CertIssueFragment.setNewPasswordHash(this.fragment, null);
                    CertIssueFragment.setConfirmPassword(this.fragment, (String) null);
                    String message3 = String.format(this.fragment.getResString(com.syneno.csb.R.string.cert_issue_wrong_new_cert_password), 10);
                    AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message3);
                    return;
                }
                // The task is stored on the fragment first and then started with cert path, alias,
                // request type, cert number, user id and new password as its six parameters in
                // that order; THREAD_POOL_EXECUTOR runs it in parallel with other AsyncTasks
                // instead of on the serial default executor.
                CertIssueFragment.setPageListener(this.fragment, new CertIssueTask(this.fragment, null));
                CertIssueFragment.getPageListener(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CertIssueFragment.getCertPath(this.fragment), CertIssueFragment.getCertAlias(this.fragment), CertIssueFragment.getRequestType(this.fragment), CertIssueFragment.getCertNo(this.fragment), CertIssueFragment.getUserId(this.fragment), CertIssueFragment.getNewPassword(this.fragment));
            }
        }
    }
}
