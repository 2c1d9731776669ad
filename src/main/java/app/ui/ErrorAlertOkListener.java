package app.ui;

import android.content.DialogInterface;

public class ErrorAlertOkListener implements DialogInterface.OnClickListener {
    public final ErrorAlertRunnable owner;

    public ErrorAlertOkListener(ErrorAlertRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
    }
}
