/*
 * Gives focus to the view held by the given ViewClickListener and sends a view-focused
 * accessibility event so screen readers move there too.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequestRunnable implements Runnable {
    public final ViewClickListener target;

    public void run() {
        target.view.requestFocus();
        target.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public FocusRequestRunnable(ViewClickListener target) {
        this.target = target;
    }
}
