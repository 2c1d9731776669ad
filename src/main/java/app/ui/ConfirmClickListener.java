/*
 * Dialog button handler that logs every click, but changes TabletMainActivity's language to the
 * stored target only when the positive button is pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.TabletMainActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final TabletMainActivity activity;
    public final String target;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        if(which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.changeLanguage(this.target);
        }

    }

    public ConfirmClickListener(TabletMainActivity activity, String target) {
        this.activity = activity;
        this.target = target;
    }
}
