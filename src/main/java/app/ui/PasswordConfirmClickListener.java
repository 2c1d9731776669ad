/*
 * Validates the two password fields of the screen-lock setup. Checks run in a fixed order: each
 * field needs at least four characters, and then both must match. The first failure shows an alert
 * and stops. On success, a notice is shown whose confirm action is handled by a listener built
 * from this object.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.syneno.csb.R;

public class PasswordConfirmClickListener implements View.OnClickListener {

    public final ScreenLockPasswordFragment fragment;
    public final EditText passwordField;
    public final EditText confirmField;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        // Length counts raw characters, so four spaces pass this check.
        if (this.passwordField.getText().toString().length() < 4) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.screen_lock_password_input_password));
            return;
        }
        if (this.confirmField.getText().toString().length() < 4) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.screen_lock_password_input_password));
            return;
        }
        // On a mismatch only the confirm field is cleared, and the first entry is kept.
        if (!this.passwordField.getText().toString().equals(this.confirmField.getText().toString())) {
            AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.screen_lock_password_different_password));
            this.confirmField.setText("");
            return;
        }
        // Saving is deferred to SaveTextDialogListener, which receives this listener.
        AlertHelper2.showNotice(this.fragment.getContext(), this.fragment.getResString(R.string.default_alert_title), this.fragment.getResString(R.string.screen_lock_password_enable_set_password), new SaveTextDialogListener(this));
    }

    public PasswordConfirmClickListener(final ScreenLockPasswordFragment fragment, final EditText passwordField, final EditText confirmField) {
        super();
        this.fragment = fragment;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }
}
