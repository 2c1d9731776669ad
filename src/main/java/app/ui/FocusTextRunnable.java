/*
 * Runnable that focuses the given TextView and then fires a TYPE_VIEW_FOCUSED accessibility event
 * on it; run() reads only the view, not the stored activity.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.syneno.smart.ui.main.MainActivity;

public class FocusTextRunnable implements Runnable {
    public final MainActivity activity;
    public final TextView view;

    @Override
    public void run() {
        view.requestFocus();
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

    }

    public FocusTextRunnable(MainActivity activity, TextView view) {

        this.activity = activity;
        this.view = view;
    }
}
