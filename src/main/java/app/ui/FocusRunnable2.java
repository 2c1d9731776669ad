/*
 * Moves focus to the owner's title view and sends a focused accessibility event so screen readers
 * announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRunnable2 implements Runnable {
    public final CertFragment2 owner;

    public FocusRunnable2(CertFragment2 ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void run() {
        owner.titleView.requestFocus();
        owner.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
