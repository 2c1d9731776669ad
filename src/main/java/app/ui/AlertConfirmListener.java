package app.ui;

import android.content.DialogInterface;

public class AlertConfirmListener implements DialogInterface.OnClickListener {
    public final AlertRunnable owner;

    public AlertConfirmListener(AlertRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
    }
}
