/*
 * Dialog button handler that opens the carrier page only when the positive button is pressed; any
 * other button does nothing here.
 */
package app.ui;

import android.content.DialogInterface;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final DeviceInfoHandler host;

    public ConfirmDialogListener(DeviceInfoHandler host) { this.host = host; }
    @Override public void onClick(DialogInterface dialog, int which) { if (which == DialogInterface.BUTTON_POSITIVE) { this.host.openCarrierPage(); } }
}
