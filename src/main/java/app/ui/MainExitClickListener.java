/*
 * Dialog button listener that logs the click and a debug line, then finishes the MainActivity
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.MainActivity;

public class MainExitClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        Logger2.logDebug(AlertHelper.decode(""));
        activity.finish();
    }
}
