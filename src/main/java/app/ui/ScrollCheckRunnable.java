/*
 * Detects when the main activity's scroll view stops moving by polling the scroll offset and
 * reposting itself through the activity's handler.
 */
package app.ui;

import androidx.documentfile.R;

import com.syneno.smart.ui.main.MainActivity;

public class ScrollCheckRunnable implements Runnable {
    public final MainActivity activity;

    public ScrollCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int newPosition = activity.scrollView.getScrollY();
        int lastPosition = MainActivity.getLastScroll(activity);
        int diff = lastPosition - newPosition;
        // Example: last 120 and now 300 stores 300 and checks again after 200 ms; last 300 and now
        // 300 counts as stopped and logs the screen layout.
        if (diff == 0) {
            // Stop Scroll
            DeviceAuthHelper.logScreenLayout(activity, activity.getClass().getSimpleName(), 200);
            Logger2.logDebug(R.m(""));
        } else {
            MainActivity.setLastScroll(activity, activity.scrollView.getScrollY());
            MainActivity.getHandler(activity).postDelayed(MainActivity.getScrollRunnable(activity), 200);
        }
    }
}
