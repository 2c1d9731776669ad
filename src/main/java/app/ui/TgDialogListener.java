/*
 * Dialog button listener that logs the dialog click and one debug line; the held
 * FidoMenuClickListener2 is never read, so no button does anything further.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.slidingpanelayout.R;

public class TgDialogListener implements DialogInterface.OnClickListener {
    public final FidoMenuClickListener2 host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(R.m(""));
    }
    public TgDialogListener(FidoMenuClickListener2 host) {
        this.host = host;
    }
}
