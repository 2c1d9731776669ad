/*
 * Touch listener that, when a finger lifts, saves the login scroll view's current position in the
 * fragment and posts the fragment's pending task after 500 ms.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class ScrollIdleTouchListener implements View.OnTouchListener {
    public final BaseFragment owner;

    public ScrollIdleTouchListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // on touch release, remember the scroll position and check again later
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            LoginFragment.setScrollPosition(owner.fragment, LoginFragment.getScrollView(owner.fragment).getScrollY());
            LoginFragment.getUiHandler(owner.fragment).postDelayed(LoginFragment.getPendingTask(owner.fragment), 500L);
            // Returning false for every event leaves the touch unconsumed, so the view underneath
            // still handles it.
            return false;
        }
        return false;
    }
}
