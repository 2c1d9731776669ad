/*
 * Moves focus to the sign fragment's title view and sends a view-focused accessibility event so
 * screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class ViewFocusRunnable2 implements Runnable {
    public final CertSignFragment host;

    public void run() {
        host.titleView.requestFocus();
        host.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public ViewFocusRunnable2(CertSignFragment host) {
        this.host = host;
    }
}
