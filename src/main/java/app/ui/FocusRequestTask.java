/*
 * Runnable that moves focus onto the owner's focusView and sends a TYPE_VIEW_FOCUSED accessibility
 * event, so accessibility services are told about the focus change.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRequestTask implements Runnable {
    public final NoticeActivity owner;
    public final NoticeActivity source;

    @Override
    public void run() {
        this.owner.focusView.requestFocus();
        this.owner.focusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public FocusRequestTask(NoticeActivity owner, NoticeActivity source) {
        this.owner = owner;
        this.source = source;
    }
}
