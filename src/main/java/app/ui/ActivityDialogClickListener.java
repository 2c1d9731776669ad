/*
 * Dialog button handler that stores the count 3 through SecurePrefs, using the activity's context,
 * only when the positive button is pressed; other buttons do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseMainActivity activity;

    public ActivityDialogClickListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SecurePrefs.saveCount(this.activity.context, 3);
        }
    }
}
