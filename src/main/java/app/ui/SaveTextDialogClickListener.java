/*
 * Dialog button handler that stores the new password from the owning listener's input field
 * through SecurePrefs and then returns the fragment with state 272, for any button id.
 */
package app.ui;

import android.content.DialogInterface;

public class SaveTextDialogClickListener implements DialogInterface.OnClickListener {
    public final PasswordChangeClickListener3 owner;

    public SaveTextDialogClickListener(PasswordChangeClickListener3 listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SecurePrefs.savePasswordHashed(this.owner.fragment.getContext(), this.owner.newField.getText().toString());
        this.owner.fragment.onBackState(272);
    }
}
