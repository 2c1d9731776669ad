/*
 * Dialog button handler that, for any button, turns auto-login on and stores the password field's
 * text in hashed form through SecurePrefs. It then sends the fragment back with state 272.
 */
package app.ui;

import android.content.DialogInterface;

public class SaveTextDialogListener implements DialogInterface.OnClickListener {
    public final PasswordConfirmClickListener dialog;

    public SaveTextDialogListener(PasswordConfirmClickListener dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        DeviceAuthHelper.logDialogEvent(dialogInterface, which);
        SecurePrefs.setAutoLogin(this.dialog.fragment.getContext(), true);
        SecurePrefs.savePasswordHashed(this.dialog.fragment.getContext(), this.dialog.passwordField.getText().toString());
        this.dialog.fragment.onBackState(272);
    }
}
