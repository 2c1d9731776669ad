/*
 * Runnable that focuses the password change fragment's title view and sends a focus accessibility
 * event, so screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequester2 implements Runnable {
    public final CertPasswordChangeFragment host;

    public FocusRequester2(CertPasswordChangeFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.titleView.requestFocus();
        this.host.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
