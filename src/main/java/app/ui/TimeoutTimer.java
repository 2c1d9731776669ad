/*
 * CountDownTimer that logs the remaining seconds on every tick and, when the time runs out, hides
 * the activity's loading indicator if it is still showing.
 */
package app.ui;

import android.os.CountDownTimer;

import com.google.firebase.firebase_common.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.fpms.web.RequestFromWebview;

public class TimeoutTimer extends CountDownTimer {
    public final BaseMainActivity activity;

    public TimeoutTimer(BaseMainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms remaining is logged as 2.
        Logger2.logDebug(RequestFromWebview.unscrambleText("") + millisUntilFinished / 1000 + R.decode(""));
    }

    @Override
    public void onFinish() {
        Logger2.logDebug(RequestFromWebview.unscrambleText(""));
        // The check keeps showLoading(false) from being called when no progress indicator is
        // showing.
        if (activity.isProgressShowing()) {
            Logger2.logDebug(R.decode(""));
            activity.showLoading(false);
        }
    }
}
