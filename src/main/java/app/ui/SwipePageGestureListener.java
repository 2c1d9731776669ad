/*
 * Turns horizontal flings on the notice screen into page changes: a leftward fling moves to
 * nextIndex, a rightward one to previousIndex, and each change installs a fresh adapter on the
 * pager. Down, tap, scroll and long-press callbacks do nothing, and only onFling returns true.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipePageGestureListener implements GestureDetector.OnGestureListener {
    public final NoticeActivity owner;
    /**
     * onFling uses the literals 200 and 350 rather than these constants, so changing the constants
     * alone does not change its behaviour.
     */
    public static final int MIN_SWIPE_DISTANCE = 200;
    public static final int MIN_SWIPE_VELOCITY = 350;

    public SwipePageGestureListener(NoticeActivity noticeActivity) {
        this.owner = noticeActivity;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Example: start x 600, end x 350, velocityX -900 gives 250 ≥ 200 and 900 > 350, so the
        // next page is shown; a 150 px fling fails both distance checks and returns false. A
        // distance of exactly 200 passes, while a speed of exactly 350 fails.
        if (motionEvent.getX() - motionEvent2.getX() < 200.0f || Math.abs(velocityX) <= 350.0f) {
            if (motionEvent2.getX() - motionEvent.getX() < 200.0f || Math.abs(velocityX) <= 350.0f) {
                return false;
            }
            this.owner.pageIndex = NoticeActivity.previousIndex(this.owner.pageIndex);
            // Each swipe builds a new NoticePagerAdapter carrying the pages, the new index and the
            // tabs, instead of moving the current adapter to another item.
            this.owner.pager.setAdapter(new NoticePagerAdapter(this.owner, this.owner.getContext(), this.owner.pages, this.owner.pageIndex, this.owner.tabs));
            return true;
        }
        this.owner.pageIndex = NoticeActivity.nextIndex(this.owner.pageIndex);
        this.owner.pager.setAdapter(new NoticePagerAdapter(this.owner, this.owner.getContext(), this.owner.pages, this.owner.pageIndex, this.owner.tabs));
        return true;
    }
}
