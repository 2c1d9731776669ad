/*
 * Dialog button handler that logs the click and, only when the positive button is pressed, sends a
 * join request through the library's static entry point.
 */
package app.ui;

import android.content.DialogInterface;

import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinDialogListener2 implements DialogInterface.OnClickListener {

    public final DaldatorMessageHandler host;

    public DaldatorJoinDialogListener2(DaldatorMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthHelper.logDialogClick(dialogInterface, i);
        Logger2.logDebug(JsonResponseBase.decodeXor(""));
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons are only logged.
        if (i == -1) {
            DaldatorLibrary.acnn.daldatorJoinReq();
        }
    }
}
