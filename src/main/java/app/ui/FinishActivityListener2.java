/*
 * Dialog button handler that logs the click and then finishes the TabletMainActivity. It ignores
 * which button was pressed, so every button closes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.TabletMainActivity;

public class FinishActivityListener2 implements DialogInterface.OnClickListener {
    public final TabletMainActivity activity;

    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        this.activity.finish();
    }


    public FinishActivityListener2(TabletMainActivity activity) {
        this.activity = activity;
    }
}
