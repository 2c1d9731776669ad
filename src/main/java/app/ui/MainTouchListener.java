/*
 * When the finger lifts, stores the scroll view's current offset in the activity and posts the
 * activity's scroll task to run 500 ms later.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class MainTouchListener implements View.OnTouchListener
{

    public final MainActivity activity;

    public MainTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            MainActivity.setLastScrollY(activity, activity.scrollView.getScrollY());
            MainActivity.getHandler(activity).postDelayed(
                    MainActivity.getScrollTask(activity), 500);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
