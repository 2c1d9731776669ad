/*
 * Runnable that gives input focus to the owning CertIssueFragment2's title view, then sends a
 * TYPE_VIEW_FOCUSED accessibility event from that same view.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class AccessibilityFocusRunnable implements Runnable {
    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public final CertIssueFragment2 owner;

    public AccessibilityFocusRunnable(CertIssueFragment2 owner) {
        this.owner = owner;
    }
}
