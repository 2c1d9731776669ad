/*
 * Dialog button handler that records the click together with its button index, writes a debug
 * line, then finishes the given MainActivity whatever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.MainActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(JsonResponseBase.decodeXor(""));
        activity.finish();
    }

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
