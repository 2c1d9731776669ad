/*
 * Moves input focus to the fragment's title view and sends a TYPE_VIEW_FOCUSED accessibility
 * event, so an active screen reader moves to that view and announces it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

import com.syneno.smart.ui.cert.CertExportIntroFragment;

public class FocusRunnable3 implements Runnable {
    public final CertExportIntroFragment fragment;

    public FocusRunnable3(CertExportIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.titleView.requestFocus();
        fragment.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
