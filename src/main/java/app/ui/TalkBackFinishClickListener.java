/*
 * Dialog click handler that finishes the intro activity, then passes the app-finish string to its
 * announce method. The finish call only schedules the close, so the announce call still runs on
 * the same activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.csb.R;

public class TalkBackFinishClickListener implements DialogInterface.OnClickListener {
    public final IntroUpdateCallback owner;

    public void onClick(DialogInterface dialoginterface, int i) {
        DeviceAuthHelper.logDialogClick(dialoginterface, i);
        owner.activity.finish();
        owner.activity.announce(owner.activity.getResourceString(com.syneno.csb.R.string.talk_back_app_finish));
    }

    public TalkBackFinishClickListener(IntroUpdateCallback introupdatecallback) {
        owner = introupdatecallback;
    }
}
