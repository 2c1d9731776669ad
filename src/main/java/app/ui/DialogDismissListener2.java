/*
 * Dialog button handler that turns off auto-login for the context of the owner fragment of the
 * password check listener, then has that fragment leave its screen with the value 272.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogDismissListener2 implements DialogInterface.OnClickListener {
	public final PasswordCheckClickListener owner;

	public DialogDismissListener2(PasswordCheckClickListener singleton)
	{
		owner = singleton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceAuthHelper.logDialogEvent(dialog, which);

		SecurePrefs.setAutoLogin(owner.owner.getContext(), false);
		owner.owner.onBackState(272);
	}
}
