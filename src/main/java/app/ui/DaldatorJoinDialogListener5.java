/*
 * Dialog button handler that logs every click through DeviceAuthHelper and writes a debug message.
 * It sends a join request through DaldatorLibrary only for the positive button.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.firebase.analytics.connector.R;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinDialogListener5 implements DialogInterface.OnClickListener {
    public final LoginFragment navigator;

    public DaldatorJoinDialogListener5(LoginFragment navigator) { this.navigator = navigator; }
    @Override public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(R.decode(""));
        // -1 is the value of DialogInterface.BUTTON_POSITIVE.
        if (which == -1) { DaldatorLibrary.acnn.daldatorJoinReq(); }
    }
}
