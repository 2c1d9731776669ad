/*
 * Posted task that moves focus to the certificate-issue fragment's title view and sends a
 * TYPE_VIEW_FOCUSED accessibility event so assistive services read it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class ViewFocusRunnable implements Runnable {
    public final CertIssueFragment fragment;

    public ViewFocusRunnable(CertIssueFragment fragment) { this.fragment = fragment; }
    @Override public void run() { this.fragment.titleView.requestFocus(); this.fragment.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED); }
}
