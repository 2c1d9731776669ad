/*
 * When a touch on the fragment's scroll view ends, stores the current vertical scroll offset
 * through CertCopyIntroFragment.setState and schedules the fragment's auto-scroll task 500 ms
 * later on its handler.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;

public class CertCopyTouchListener implements View.OnTouchListener {
    public final CertCopyIntroFragment fragment;

    public CertCopyTouchListener(CertCopyIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            CertCopyIntroFragment.setState(this.fragment, this.fragment.scrollView.getScrollY());
            CertCopyIntroFragment.getHandler(this.fragment).postDelayed(CertCopyIntroFragment.getAutoScrollTask(this.fragment), 500L);
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
