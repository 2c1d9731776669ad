/*
 * Runnable that moves input focus to the PaymentQrFragment title and sends a TYPE_VIEW_FOCUSED
 * event so accessibility services announce that title.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRunnable implements Runnable {
    public final PaymentQrFragment owner;

    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public FocusRunnable(PaymentQrFragment owner) {
        this.owner = owner;
    }
}
