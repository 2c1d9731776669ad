/*
 * Touch listener that tells the activity's touchWatcher each time a finger lifts.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.main.MainActivity;

public class DrawerTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public DrawerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.touchWatcher.onTouchUp();
        }
        // Returning false leaves the event unconsumed, so the view keeps its normal touch
        // handling.
        return false;
    }
}
