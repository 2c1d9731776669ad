/*
 * Dialog click handler that logs the click, turns auto login on in secure preferences for the
 * owner's context, then sends the owner back with state 272.
 */
package app.ui;

import android.content.DialogInterface;

public class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final PasswordCheckClickListener owner;

    public void onClick(DialogInterface dialoginterface, int i) {
        DeviceAuthHelper.logDialogEvent(dialoginterface, i);
        SecurePrefs.setAutoLogin(owner.owner.getContext(), true);
        owner.owner.onBackState(272);
    }

    public SettingDialogClickListener(PasswordCheckClickListener passwordcheckclicklistener) {
        owner = passwordcheckclicklistener;
    }
}
