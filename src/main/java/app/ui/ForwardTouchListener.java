/*
 * Forwards every touch on the view to the owning NoticeActivity's gestureDetector. The event
 * counts as consumed only when the detector returns true.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class ForwardTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.owner.gestureDetector.onTouchEvent(event);
    }

    public final NoticeActivity owner;

    public ForwardTouchListener(NoticeActivity owner) {
        this.owner = owner;
    }
}
