/*
 * Runnable that moves focus to the settings fragment's focus view and sends a view-focused
 * accessibility event so accessibility services report the change.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

import com.syneno.smart.ui.setting.AppSettingFragment;

public class FocusRunnable4 implements Runnable {
    public final AppSettingFragment fragment;

    public FocusRunnable4(AppSettingFragment appsettingfragment) {
        fragment = appsettingfragment;
    }

    public void run() {
        fragment.focusView.requestFocus();
        fragment.focusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
