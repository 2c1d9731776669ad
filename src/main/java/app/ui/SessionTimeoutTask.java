/*
 * TimerTask that, while AppConfig.inProgress is set, compares the remaining session time with a
 * window of getCurrentStep() minutes. Inside that window, and with no result pending, it behaves
 * in one of two ways. In the foreground it opens LoginExtendActivity with request code 4096. In
 * the background it posts a DelayedRequestRunnable, but only once no time remains.
 */
package app.ui;

import android.content.Intent;

import androidx.gridlayout.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.login.LoginExtendActivity;

import java.util.TimerTask;

public class SessionTimeoutTask extends TimerTask {
    @Override
    public void run() {
        if (AppConfig.inProgress) {
            long remaining = AppConfig.getRemainingTime();
            Logger2.logInfo(new StringBuilder().insert(0, androidx.slidingpanelayout.R.m("")).append(remaining / 1000).append(R.m("")).toString());
            // The window is step * 60 * 1000 ms. For example, step 3 gives 180000; a remaining
            // time of 150000 ms (150 s) is at or below that, so the branch runs. The product is
            // computed as int before it is widened to long.
            if (remaining <= ((long) ((AppConfig.getCurrentStep() * 60) * 1000))) {
                Logger2.logInfo(new StringBuilder().insert(0, androidx.slidingpanelayout.R.m("")).append(this.activity.resultPending).append(R.m("")).toString());
                // resultPending is set to true before the activity starts, so later ticks do not
                // open a second LoginExtendActivity.
                if (!this.activity.resultPending) {
                    if (DeviceAuthHelper.getKnbApplication(this.activity).isInBackground()) {
                        Logger2.logInfo(androidx.slidingpanelayout.R.m(""));
                        // In the background with time still left, nothing happens and later ticks
                        // check again.
                        if (remaining <= 0) {
                            Logger2.logInfo(R.m(""));
                            MainHandler.post(new DelayedRequestRunnable(this));
                            return;
                        }
                        return;
                    }
                    this.activity.resultPending = true;
                    Logger2.logInfo(androidx.slidingpanelayout.R.m(""));
                    Intent intent = new Intent(this.activity, LoginExtendActivity.class);
                    this.activity.startActivityForResult(intent, 4096);
                    // Transition values 0, 0 open the screen without animation.
                    this.activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    public final BaseMainActivity activity;

    public SessionTimeoutTask(BaseMainActivity activity) {
        this.activity = activity;
    }
}
