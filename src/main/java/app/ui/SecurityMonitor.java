package app.ui;

import android.app.Activity;

/**
 * 메인 화면의 기기 보안 상태: 시작 점검(루팅 검사)의 결과를 화면과 함께 기록한다.
 */
public class SecurityMonitor {
    public final Activity activity;
    public final boolean flagged;

    public SecurityMonitor(Activity activity) {
        this.activity = activity;
        this.flagged = AppConfig.flagged;
        Logger2.logInfo(activity.getClass().getSimpleName() + " device flagged: " + flagged);
    }
}
