/*
 * Posted task that focuses the editable fragment's input view and sends a TYPE_VIEW_FOCUSED
 * accessibility event so assistive services announce the field.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

public class EditFocusRunnable implements Runnable {
    public final EditableFragment fragment;

    public EditFocusRunnable(EditableFragment fragment) { this.fragment = fragment; }
    @Override public void run() { this.fragment.inputView.requestFocus(); this.fragment.inputView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED); }
}
