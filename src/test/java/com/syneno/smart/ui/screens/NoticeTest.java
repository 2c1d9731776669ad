package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.syneno.csb.R;
import com.syneno.smart.ui.web.NoticePopupActivity;
import com.syneno.smart.ui.web.WebSubFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.ui.DatePickListener;
import app.ui.NoticeActivity;
import app.ui.SwipePageGestureListener;

/** The date list (NoticeActivity, a fragment) and the notice pop-up page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    private static MotionEvent at(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100f, 0);
    }

    @Test
    public void listsDaysAndSwipesToNextMonth() {
        NoticeActivity dates = screen.open(NoticeActivity.class, new Bundle());
        ListView list = dates.pager;
        Calendar now = Calendar.getInstance();
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getCount());

        // a right-to-left fling shows the next month
        new SwipePageGestureListener(dates).onFling(at(400f), at(100f), -1000f, 0f);
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), dates.pager.getAdapter().getCount());
        assertEquals(next.get(Calendar.MONTH), dates.shownMonth().get(Calendar.MONTH));
    }

    // the month wheel turned from December to January shows January of the next year
    @Test
    public void monthWheelFromDecemberToJanuaryTurnsTheYear() {
        NoticeActivity dates = screen.open(NoticeActivity.class, new Bundle());
        dates.getView().findViewById(R.id.tv_YearMonth).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker month = picker.findViewById(R.id.month);
        NumberPicker year = picker.findViewById(R.id.year);
        NumberPicker.OnValueChangeListener wheel = shadowOf(month).getOnValueChangeListener();

        wheel.onValueChange(month, 10, 11);
        int december = year.getValue();
        wheel.onValueChange(month, 11, 0);
        assertEquals(0, month.getValue());
        assertEquals(december + 1, year.getValue());
    }

    // the page asks for the date list while the app is in the background: it is shown once when the app is back
    @Test
    public void aDateListAskedForInTheBackgroundIsShownOnce() {
        Bundle args = new Bundle();
        args.putString("", "http://127.0.0.1:1/sub/page");
        WebSubFragment sub = screen.open(WebSubFragment.class, args);
        screen.controller.pause().stop().saveInstanceState(new Bundle());
        sub.addFragment(NoticeActivity.class, new Bundle(), "dates", true);

        screen.controller.start().resume();
        ShadowLooper.idleMainLooper();
        screen.controller.pause().stop().saveInstanceState(new Bundle()).start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.main().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeActivity).count());
    }

    @Test
    public void pickedDateIsKeptAsDigitsOrNothing() {
        assertEquals(2024, NoticeActivity.readDate("2024.02.29")[0]);
        assertEquals(1, NoticeActivity.readDate("2024-02")[1]);
        assertNull(NoticeActivity.readDate(""));
        assertNull(NoticeActivity.readDate("2024.13.01"));

        // the date format is a hidden name: the picked date stays empty and the list is not rebuilt
        NoticeActivity dates = screen.open(NoticeActivity.class, new Bundle());
        new DatePickListener(dates).onDateSet(null, 2020, 0, 15);
        assertEquals("", dates.selectedDate);
        assertTrue(!dates.shouldReload());
    }

    // the main page opens the pop-up with its address; the page it answers with opens on the main screen (4100)
    @Test
    public void popupPageClosesWithAnswer() throws Exception {
        com.syneno.smart.ui.web.KNBJSInterface mainBridge = (com.syneno.smart.ui.web.KNBJSInterface)
                shadowOf(screen.main().mainWebView).getJavascriptInterface("");
        mainBridge.openNoticePopup("http://127.0.0.1:1/notice");
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen.main()).getNextStartedActivityForResult();
        assertEquals(4100, open.requestCode);
        NoticePopupActivity popup = Robolectric.buildActivity(NoticePopupActivity.class, open.intent).setup().get();
        assertEquals("http://127.0.0.1:1/notice", shadowOf(popup.webView).getLastLoadedUrl());

        NoticePopupActivity.KNBSubJSInterface bridge = popup.new KNBSubJSInterface(popup);
        bridge.closePopup("event/done");
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        shadowOf(screen.main()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        assertTrue(shadowOf(screen.main().mainWebView).getLastLoadedUrl().contains("event/done"));
    }
}
