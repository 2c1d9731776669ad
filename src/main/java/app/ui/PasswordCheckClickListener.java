/*
 * Checks the entered screen-lock password on click. Input that is too short and wrong passwords
 * each get a message. A correct password either leads to the set-password notice or clears the
 * saved hash, depending on the owner fragment's password mode, and the follow-up dialog listeners
 * receive this listener.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.syneno.csb.R;

public class PasswordCheckClickListener implements View.OnClickListener {

    public final ScreenLockPasswordFragment owner;
    public final EditText passwordInput;

    public PasswordCheckClickListener(ScreenLockPasswordFragment _owner, EditText _input) {
        owner = _owner;
        passwordInput = _input;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        // Fewer than 4 characters is rejected before any hash check; for example, "123" shows the
        // enter-password prompt and returns.
        if (passwordInput.getText().toString().length() < 4) {
            AlertHelper2.showMessage(owner.getContext(), owner.getResString(R.string.default_alert_title), owner.getResString(R.string.screen_lock_password_input_password));
            return;
        }

        // Only a true result from SecurePrefs.verifyHash reaches the mode branch; false shows the
        // wrong-password message.
        if (SecurePrefs.verifyHash(owner.getContext(), passwordInput.getText().toString())) {
            // Mode 1283 goes on to the set-password notice with SettingDialogClickListener. Any
            // other mode saves an empty hash and shows the lock-disabled notice.
            if (ScreenLockPasswordFragment.getPasswordMode(owner) == 1283) {
                AlertHelper2.showNotice(owner.getContext(),
                                owner.getResString(R.string.default_alert_title),
                                owner.getResString(R.string.screen_lock_password_enable_set_password),
                                new SettingDialogClickListener(this));
            } else {
                //비밀번호 잠금 설정 해제
                SecurePrefs.savePasswordHashed(owner.getContext(), "");
                AlertHelper2.showNotice(owner.getContext(),
                                owner.getResString(R.string.default_alert_title),
                                owner.getResString(R.string.screen_lock_password_disable_set_password),
                                new DialogDismissListener2(this));
            }
        } else {
            AlertHelper2.showMessage(owner.getContext(), owner.getResString(R.string.default_alert_title), owner.getResString(R.string.screen_lock_password_wrong_password));
            // The field is emptied so the whole password has to be typed again after a mismatch.
            passwordInput.setText("");
        }
    }
}
