/*
 * Watches touches on CertExportFragment's scroll view. When a finger lifts, it stores the current
 * vertical scroll offset through setRetryCount and posts the fragment's pending task 500 ms later.
 * Returning false leaves the touch to the view's own scrolling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class ScrollTouchListener implements View.OnTouchListener {
    public final CertExportFragment host;

    public ScrollTouchListener(CertExportFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CertExportFragment.setRetryCount(host, host.certExportScroll.getScrollY());

            CertExportFragment.getHandler(host).postDelayed(CertExportFragment.getPendingTask(host), 500);
        }

        return false;
    }
}
