/*
 * When run, moves focus to the order token fragment's title view and sends a focused accessibility
 * event so screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequestTask2 implements Runnable {
    public final OrderTokenFragment owner;

    public FocusRequestTask2(OrderTokenFragment orderTokenFragment) {
        this.owner = orderTokenFragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
