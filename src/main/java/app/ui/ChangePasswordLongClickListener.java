/*
 * On a long press, checks the three password fields of the certificate password change screen in
 * order and stops at the first failure with an alert. When all checks pass, it verifies the
 * current password through the owner's CertificateManager. It counts wrong attempts in AppConfig's
 * shared counter and changes the password. A successful change replaces the screen with
 * CompleteFragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.print.R;

import com.lordara.xsafe.cert.INIXSAFEException;

public class ChangePasswordLongClickListener implements View.OnLongClickListener {
    public final CertPasswordChangeFragment owner;

    public ChangePasswordLongClickListener(CertPasswordChangeFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));

        // The fields are checked in a fixed order: current, new and confirm must be non-empty,
        // then the new and confirm views must have equal length.
        if (this.owner.currentPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.owner.getContext(), this.owner.getString(com.syneno.csb.R.string.default_alert_title), this.owner.getString(com.syneno.csb.R.string.cert_change_password_input_current_cert_password));
            return true;
        } else if (this.owner.newPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.owner.getContext(), this.owner.getString(com.syneno.csb.R.string.default_alert_title), this.owner.getString(com.syneno.csb.R.string.cert_change_password_input_new_cert_password1));
            return true;
        } else if (this.owner.confirmPasswordView.length() == 0) {
            AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.getResString(com.syneno.csb.R.string.cert_change_password_input_new_cert_password2));
            return true;
        } else if (this.owner.newPasswordView.length() != this.owner.confirmPasswordView.length()) {
            this.owner.confirmPasswordView.setText("");
            AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.getResString(com.syneno.csb.R.string.cert_change_password_not_same_new_cert_password));
            return true;

        } else if (CertPasswordChangeFragment.getNewPasswordExtra(owner) != null &&
                    CertPasswordChangeFragment.getNewPasswordExtra(owner).compareTo(CertPasswordChangeFragment.getConfirmPassword(owner)) != 0) {
                // This check runs only when the owner holds a non-null new-password extra that
                // differs from the confirm password; both new fields are then cleared.
                this.owner.newPasswordView.setText("");
                this.owner.confirmPasswordView.setText("");
                AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.getResString(com.syneno.csb.R.string.cert_change_password_not_same_new_cert_password));
                return true;

        } else {
            try {
                // A wrong current password clears that field and its stored value and increments
                // the attempt counter.
                if (!CertPasswordChangeFragment.getCertificateManager(owner).checkSignCertPassword(CertPasswordChangeFragment.getMode(owner), CertPasswordChangeFragment.getCurrentPassword(owner).toCharArray(), 1)) {
                    this.owner.currentPasswordView.setText("");
                    CertPasswordChangeFragment.setCurrentPassword(owner, null);
                    AppConfig.incrementAttempts();
                    int mAttemptCount = AppConfig.getAttemptCount();
                    // The limit is 5. For example, after the third wrong try the message reports 5
                    // tries with 2 left; from the fifth on, the closing message is shown instead.
                    if (mAttemptCount >= 5) {
                        String format = String.format(this.owner.getResString(com.syneno.csb.R.string.cert_wrong_cert_password_close), 5);
                        AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), format);
                        return true;
                    } else {
                        String format2 = String.format(this.owner.getResString(com.syneno.csb.R.string.cert_wrong_cert_password), 5, Integer.valueOf(5 - mAttemptCount));
                        AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), format2);
                        return true;
                    }
                }
                // A correct current password resets the shared counter before the change is
                // attempted.
                AppConfig.resetAttempts();
                // A true result moves to CompleteFragment with a fixed int of 770 in its Bundle. A
                // false result shows the generic error alert.
                if (CertPasswordChangeFragment.getCertificateManager(owner).changePassword(CertPasswordChangeFragment.getMode(owner), CertPasswordChangeFragment.getCurrentPassword(owner).toCharArray(), CertPasswordChangeFragment.getNewPassword(owner).toCharArray(), 1)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(net.melvivio.droidx3.library_serviceR.R.decodeString(""), 770);
                    this.owner.replaceFragment(CompleteFragment.class, bundle, null, true);
                    return true;
                }
                AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.getResString(com.syneno.csb.R.string.common_error_occurrence));
                return true;
            } catch (INIXSAFEException e) {
                Logger2.logErrorTag(R.m("") + e.getErrorCode() + net.melvivio.droidx3.library_serviceR.R.decodeString("") + e.getErrorMessage());
                AlertHelper2.showMessage(this.owner.getContext(), this.owner.getResString(com.syneno.csb.R.string.default_alert_title), this.owner.getResString(com.syneno.csb.R.string.common_error_occurrence) + R.m("") + e.getErrorCode() + net.melvivio.droidx3.library_serviceR.R.decodeString("") + e.getErrorMessage());
            } catch (Exception e2) {
                // Any other exception is only printed, so no alert appears.
                e2.printStackTrace();
            }
        }
        // Every path returns true, so the long press is always treated as consumed.
        return true;
    }
}
