package app.ui;

import android.os.AsyncTask;
import android.view.View;

import androidx.interpolator.R;

import com.syneno.smart.ui.login.LoginExtendActivity;

/**
 * 로그인 연장 버튼: 타이머를 멈추고 서버에 세션 연장을 요청한다.
 */
public class ExtendClickListener implements View.OnClickListener {
    public final LoginExtendActivity activity;

    public ExtendClickListener(LoginExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        LoginExtendActivity.setExtended(activity, true);
        if (LoginExtendActivity.getTimer(activity) != null) {
            LoginExtendActivity.getTimer(activity).cancel();
        }
        new LoginCheckTask(activity, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
