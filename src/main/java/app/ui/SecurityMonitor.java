package app.ui;

import android.os.Handler;
import android.os.Message;

import com.syneno.smart.ui.comm.BaseMainActivity;

import java.lang.ref.WeakReference;

/**
 * 메인 화면의 CodeGuard 핸들러: 토큰 응답과 세션 종료 메시지를 BaseMainActivity.handleCodeGuardMessage 로 넘긴다.
 */
public class SecurityMonitor extends Handler {
    private final WeakReference<BaseMainActivity> activityRef;

    public void handleMessage(Message message) {
        super.handleMessage(message);
        BaseMainActivity activity = activityRef.get();
        if (activity != null)
            activity.handleCodeGuardMessage(message);
    }

    public SecurityMonitor(BaseMainActivity activity) {
        activityRef = new WeakReference<BaseMainActivity>(activity);
    }
}
