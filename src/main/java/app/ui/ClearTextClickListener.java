package app.ui;

import android.content.DialogInterface;

/**
 * 현재 비밀번호가 틀렸다는 알림을 닫으면 입력한 현재 비밀번호를 지운다.
 */
public class ClearTextClickListener implements DialogInterface.OnClickListener {
    public final PasswordChangeClickListener3 owner;

    public ClearTextClickListener(PasswordChangeClickListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);
        this.owner.currentField.setText("");
    }
}
