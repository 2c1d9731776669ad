package app.ui;

import com.syneno.smart.ui.setting.AppSettingFragment;

public class FocusRunnable4 implements Runnable {
    public final AppSettingFragment fragment;

    public FocusRunnable4(AppSettingFragment appsettingfragment) {
        fragment = appsettingfragment;
    }

    public void run() {
        fragment.focusView.requestFocus();
        fragment.focusView.sendAccessibilityEvent(8);
    }
}
