/*
 * Handles a dialog button on the intro screen by logging the click, finishing the activity and
 * then announcing the app-exit string. The announcement can follow finish() because finish only
 * schedules the close, so the activity is still usable during the call.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.IntroActivity;

public class IntroExitClickListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        this.activity.finish();
        this.activity.announce(this.activity.getResourceString(R.string.talk_back_app_finish));
    }

    public IntroExitClickListener(final IntroActivity activity) {
        super();
        this.activity = activity;
    }
}
