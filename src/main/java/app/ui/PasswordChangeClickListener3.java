/*
 * Validates a screen-lock password change when its button is clicked. The checks run in order and
 * stop at the first failure: the current, new and confirm fields each need at least 4 characters,
 * the new and confirm values must match, and the current value must pass SecurePrefs.verifyHash.
 * Passing every check shows a notice handled by SaveTextDialogClickListener. A wrong current
 * password shows a notice handled by ClearTextClickListener.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.syneno.csb.R;

public class PasswordChangeClickListener3 implements View.OnClickListener {
	public final ScreenLockPasswordFragment fragment;
	public final EditText currentField;
	public final EditText newField;
	public final EditText confirmField;

	public PasswordChangeClickListener3(ScreenLockPasswordFragment target, EditText etPasswordOrigin, EditText newPassword,
								 EditText confirmPassword)
	{
		fragment = target;
		currentField = etPasswordOrigin;
		newField = newPassword;
		confirmField = confirmPassword;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		// Length is counted in chars; for example "123" fails with 3 and "1234" passes.
		if (currentField.getText().toString().length() < 4)
		{
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_input_password));
		}
		else if (newField.getText().toString().length() < 4)
		{
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_input_password));
		}
		else if (confirmField.getText().toString().length() < 4)
		{
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_input_password));
		}
		else if (!newField.getText().toString().equals(confirmField.getText().toString()))
		{
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_new_different_password));
			// Only the confirm field is cleared on a mismatch, so the user retypes just that
			// value.
			confirmField.setText("");
		}
		else if (SecurePrefs.verifyHash(fragment.getContext(), currentField.getText().toString()))
		{
			AlertHelper2.showNotice(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_change_set_password), new SaveTextDialogClickListener(this));
		}
		else
		{
			AlertHelper2.showNotice(fragment.getContext(), fragment.getResString(R.string.default_alert_title),
					fragment.getResString(R.string.screen_lock_password_wrong_current_password), new ClearTextClickListener(this));
		}
	}
}
