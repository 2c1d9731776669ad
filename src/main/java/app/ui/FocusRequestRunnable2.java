/*
 * Runnable that gives input focus to the owning BcQrCodeFragment's title view, then sends a
 * TYPE_VIEW_FOCUSED accessibility event from that view.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequestRunnable2 implements Runnable {
    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public final BcQrCodeFragment owner;

    public FocusRequestRunnable2(BcQrCodeFragment owner) {
        this.owner = owner;
    }
}
