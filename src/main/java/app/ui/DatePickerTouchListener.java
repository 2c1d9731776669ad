/*
 * Touch listener for a SelectDateActivity: each touch event is logged through DeviceAuthHelper and
 * then passed to the activity's gesture detector, whose return value decides whether the event is
 * consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

public class DatePickerTouchListener implements View.OnTouchListener{

    public final SelectDateActivity activity;

    public DatePickerTouchListener(SelectDateActivity activity){
        this.activity = activity;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DeviceAuthHelper.logViewEvent(v);
        return SelectDateActivity.getGestureDetector(activity).onTouchEvent(event);
    }
}
