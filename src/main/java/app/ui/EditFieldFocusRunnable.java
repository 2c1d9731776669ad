/*
 * Moves input focus to the export fragment's title view and sends a view-focused accessibility
 * event so screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class EditFieldFocusRunnable implements Runnable {
    public final CertExportFragment fragment;

    public void run() {
        fragment.titleView.requestFocus();
        fragment.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public EditFieldFocusRunnable(CertExportFragment fragment) {
        this.fragment = fragment;
    }
}
