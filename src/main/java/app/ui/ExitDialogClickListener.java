/*
 * Finishes the activity only when the clicked button is -1, the value of
 * DialogInterface.BUTTON_POSITIVE; other buttons leave it running.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;

    public ExitDialogClickListener(BaseMainActivity param) {
        activity = param;
    }

    @Override
    public void onClick(DialogInterface paramDialog, int paramWhich) {
        if (paramWhich == -1)
            activity.finish();
    }
}
