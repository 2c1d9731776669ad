package app.ui;

import android.content.Intent;

import androidx.interpolator.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.main.IntroActivity;

/**
 * 앱 재시작: 세션 종료, 언어 변경 후 인트로부터 다시 시작한다.
 */
public class ReloadTask implements Runnable {
    public final BaseMainActivity activity;

    public ReloadTask(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger2.logDebug(R.m(""));
        // the new intro starts before this screen's onDestroy: it keeps the engine service and settings
        AppConfig.loaded = true;
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
