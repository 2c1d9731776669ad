/*
 * Moves input focus to the ZeroPayScanFragment's title label and sends a view-focused
 * accessibility event, so accessibility services report the label.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequestRunnable3 implements Runnable {
    public final ZeroPayScanFragment target;

    public void run() {
        this.target.titleLabel.requestFocus();
        this.target.titleLabel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public FocusRequestRunnable3(ZeroPayScanFragment target) {
        this.target = target;
    }
}
