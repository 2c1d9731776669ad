/*
 * A countdown whose ticks only log the remaining time, and whose finish clears the JsAction's
 * active flag if that flag is still set.
 */
package app.ui;

import android.os.CountDownTimer;

import androidx.lifecycle.livedata.R;

import com.syneno.smart.ui.fpms.utils.JsAction;

public class JsActionCountDownTimer extends CountDownTimer {
	public final JsAction action;

	public JsActionCountDownTimer(JsAction action, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.action = action;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 4500 ms remaining is logged as 4.
		Logger2.logDebug(HttpClientHelper.decode("") + (millisUntilFinished / 1000) + R.m(""));
	}

	@Override
	public void onFinish() {
		Logger2.logDebug(HttpClientHelper.decode(""));
		if (action.isTimerActive()) {
			Logger2.logDebug(R.m(""));
			JsAction.setTimerActive(action, false);
		}
	}
}
