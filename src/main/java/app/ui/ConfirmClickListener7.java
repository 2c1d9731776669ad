/*
 * Dialog button listener for CertRegisterClickListener. Every click is logged; only the positive
 * button (which == -1) saves an empty token through SecurePrefs and calls the fragment's
 * onBackState with 272.
 */
package app.ui;

import android.content.DialogInterface;

public class ConfirmClickListener7 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        if (which == -1) {
            SecurePrefs.saveToken(this.host.fragment.getContext(), "");
            this.host.fragment.onBackState(272);
        }
    }

    public final CertRegisterClickListener host;

    public ConfirmClickListener7(CertRegisterClickListener host) {
        this.host = host;
    }
}
