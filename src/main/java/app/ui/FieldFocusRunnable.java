/*
 * Runnable that moves focus to the login fragment's main title and sends a focus accessibility
 * event, so screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FieldFocusRunnable implements Runnable {
    public final LoginFragment host;

    public FieldFocusRunnable(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.mainTitle.requestFocus();
        this.host.mainTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
