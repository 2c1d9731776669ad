/*
 * Dialog click listener that logs the click and then finishes the IntroActivity it was built with,
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.IntroActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final IntroActivity activity;

    public ExitOnClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthHelper.logDialogClick(dialogInterface, i);
        activity.finish();
    }
}
