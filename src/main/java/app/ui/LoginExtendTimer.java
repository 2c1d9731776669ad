package app.ui;

import android.os.CountDownTimer;

import androidx.interpolator.R;

import com.syneno.smart.ui.login.LoginExtendActivity;

/**
 * 로그인 연장 화면의 남은 시간 표시: 시간이 다 되도록 연장하지 않으면 세션 종료 결과로 닫는다.
 */
public class LoginExtendTimer extends CountDownTimer {
    public final LoginExtendActivity activity;

    public LoginExtendTimer(LoginExtendActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String remaining = String.format(activity.getLocalizedString(com.syneno.csb.R.string.login_extend_time_form), millisUntilFinished / 1000);
        LoginExtendActivity.getRemainingView(activity).setText(remaining);
    }

    @Override
    public void onFinish() {
        Logger2.logDebug(R.m(""));
        if (!LoginExtendActivity.isExtended(activity)) {
            activity.finishWithResult(false);
        }
    }
}
