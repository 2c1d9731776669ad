/*
 * Turns horizontal flings on a SelectDateActivity calendar into month changes. A rightward fling
 * moves the selected year-month back one month and a leftward one moves it forward; either way a
 * new CalendarAdapter is built from the activity's state and set on the calendar grid. All other
 * gesture callbacks do nothing and return false.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Pixels of horizontal travel, and pixels per second of horizontal velocity as GestureDetector
     * reports it.
     */
    public static final int SWIPE_DISTANCE_THRESHOLD = 200;
    public static final int SWIPE_VELOCITY_THRESHOLD = 350;

    public final SelectDateActivity activity;

    public SwipeGestureListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Rightward fling: e1.x - e2.x below -200 means the finger moved more than 200 px right,
        // e.g. x=100 to x=350 gives -250; the horizontal speed must also exceed 350 in either
        // sign.
        if (e1.getX() - e2.getX() < -SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            SelectDateActivity.setSelectedYearMonth(activity, activity.getPreviousMonth(SelectDateActivity.getSelectedYearMonth(activity)));
            // A fresh adapter replaces the old one so the grid redraws from the updated
            // year-month.
            SelectDateActivity.getCalendarGrid(activity).setAdapter(new CalendarAdapter(activity, SelectDateActivity.getActivityContext(activity), SelectDateActivity.getYearMonthText(activity), SelectDateActivity.getSelectedYearMonth(activity), SelectDateActivity.getInitialDate(activity)));
            return true;
        } else if (e2.getX() - e1.getX() < -SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            SelectDateActivity.setSelectedYearMonth(activity, activity.getNextMonth(SelectDateActivity.getSelectedYearMonth(activity)));
            SelectDateActivity.getCalendarGrid(activity).setAdapter(new CalendarAdapter(activity, SelectDateActivity.getActivityContext(activity), SelectDateActivity.getYearMonthText(activity), SelectDateActivity.getSelectedYearMonth(activity), SelectDateActivity.getInitialDate(activity)));
            return true;
        }

        // Flings too short or too slow horizontally are not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
