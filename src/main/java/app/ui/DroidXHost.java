package app.ui;

import android.app.Activity;

/**
 * 백신 서비스 종료 확인창을 띄운 화면.
 */
public class DroidXHost {
    public final Activity hostActivity;

    public DroidXHost(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }
}
