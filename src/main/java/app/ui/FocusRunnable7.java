/*
 * Moves focus to the notice activity's focus view and sends a view-focused accessibility event for
 * it; because it is a Runnable, it can be posted to run later.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class FocusRunnable7 implements Runnable {
	public final NoticeActivity owner;

	public FocusRunnable7(NoticeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.focusView.requestFocus();
		owner.focusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	}
}
