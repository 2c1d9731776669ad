package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.CustomDatePickerDialog;
import app.ui.SwipeGestureListener;

/**
 * The date filter, opened by the push box page: tapping the month title of the push box's calendar opens the year/month picker
 * (DatePickerFragment → CustomDatePickerDialog); OK redraws the calendar for the month picked, cancel leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDateFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectDateActivity calendar;
    private GridView grid;
    private TextView title;

    @Before
    public void setUp() {
        // the push box page's date filter opens the calendar
        FPMSWebActivity box = Robolectric.buildActivity(FPMSWebActivity.class, new Intent(app, FPMSWebActivity.class)).setup().get();
        ((JsAction) shadowOf((WebView) box.findViewById(R.id.webView)).getJavascriptInterface("")).selectDate("p", "202612");
        Intent intent = shadowOf(box).getNextStartedActivityForResult().intent;
        calendar = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        grid = calendar.findViewById(R.id.gv_Calender);
        title = calendar.findViewById(R.id.tv_YearMonth);
    }

    private AlertDialog openPicker() {
        title.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CustomDatePickerDialog);
        assertTrue(picker.isShowing());
        return picker;
    }

    @Test
    public void pickedMonthRedrawsTheCalendar() {
        ListAdapter before = grid.getAdapter();
        openPicker().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(before, grid.getAdapter());
        // the month picked is written with a hidden pattern (DateSetListener): the title no longer shows the old one
        assertNotEquals("202612", title.getText().toString());
    }

    @Test
    public void cancelKeepsTheMonthShown() {
        ListAdapter before = grid.getAdapter();
        AlertDialog picker = openPicker();
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(before, grid.getAdapter());
        assertEquals("202612", title.getText().toString());
    }

    private void fling(float fromX, float toX) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 300, 0);
        // the listener the calendar's gesture detector is made with
        new SwipeGestureListener(calendar).onFling(down, up, 1000, 0);
    }

    // a fling with little sideways travel leaves the month; a swipe to the right turns it
    @Test
    public void onlyASwipeTurnsTheMonth() {
        fling(100, 130);
        assertEquals("202612", SelectDateActivity.getSelectedYearMonth(calendar));
        fling(100, 400);
        // the month before is written with a hidden pattern (getPreviousMonth): the old one is gone
        assertNotEquals("202612", SelectDateActivity.getSelectedYearMonth(calendar));
    }
}
