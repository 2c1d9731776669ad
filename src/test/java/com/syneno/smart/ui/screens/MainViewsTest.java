package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;
import com.syneno.csb.R;
import com.syneno.smart.ui.call.CallingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** The main screen's floating menu opening and closing, its ticker; the call-assist window's drag. */
@RunWith(RobolectricTestRunner.class)
public class MainViewsTest {
    private MainScreen screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.close();
        }
    }

    private FloatingImageMenu floatingMenu() {
        screen = new MainScreen();
        return (FloatingImageMenu) screen.main().findViewById(R.id.fm_MainFloatingMenu);
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // the menu button opens the items; a tap beside them closes the menu again
    @Test
    public void menuButtonOpensTheItemsAndATapBesideClosesThem() {
        FloatingImageMenu menu = floatingMenu();
        View home = screen.main().findViewById(R.id.iv_FMHome);
        assertEquals(View.GONE, home.getVisibility());

        FloatingImageMenu.m_3(menu).performClick();
        settle();
        assertTrue(menu.isExpanded());
        assertEquals(View.VISIBLE, home.getVisibility());
        assertTrue(menu.getBackground().getAlpha() > 0);

        long now = SystemClock.uptimeMillis();
        menu.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertFalse(menu.isExpanded());
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(0, menu.getBackground().getAlpha());
    }

    // the ticker runs the texts of the configuration's list, turning to the next when a pass ends;
    // a tap opens the page tagged to the text shown
    @Test
    public void tickerShowsTheConfigurationsTextsAndOpensTheTaggedPage() throws Exception {
        java.lang.reflect.Field texts = app.ui.AppConfig4.class.getDeclaredField("tickerTexts");
        java.lang.reflect.Field tags = app.ui.AppConfig4.class.getDeclaredField("tickerUrls");
        texts.setAccessible(true);
        tags.setAccessible(true);
        texts.set(app.ui.AppConfig4.getInstance(), new java.util.ArrayList<String>(java.util.Arrays.asList("rates today", "new fund")));
        tags.set(app.ui.AppConfig4.getInstance(), new java.util.ArrayList<String>(java.util.Arrays.asList("notice/rates", "notice/fund")));
        try {
            // the ticker turns without end: its frames run only as the test moves the clock, one frame a step
            ShadowChoreographer.setPaused(true);
            screen = new MainScreen();
            android.widget.TextView ticker = (android.widget.TextView) screen.main().findViewById(R.id.tv_MainTicker);
            assertEquals(View.VISIBLE, ticker.getVisibility());
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
            assertEquals("rates today", ticker.getText().toString());
            // one pass (1 s) and a few frames more
            for (long t = 0; t < 1200; t += ShadowChoreographer.getFrameDelay().toMillis()) {
                ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
            }
            assertEquals("new fund", ticker.getText().toString());
            ticker.performClick();
            assertTrue(shadowOf(screen.main().mainWebView).getLastLoadedUrl().contains("notice/fund"));
        } finally {
            texts.set(app.ui.AppConfig4.getInstance(), null);
            tags.set(app.ui.AppConfig4.getInstance(), null);
        }
    }

    // the call-assist window follows a drag and its close button ends the service
    @Test
    public void callWindowFollowsADragAndCloses() {
        ServiceController<CallingService> controller = Robolectric.buildService(CallingService.class).create();
        CallingService service = controller.get();
        assertNotNull(service.floatingView);
        assertNotNull(service.callNumberView);

        // a touch beside the number and the button moves the window
        long now = SystemClock.uptimeMillis();
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -5, -5, 0));
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 25, 55, 0));
        assertEquals(30, service.params.x);
        assertEquals(60, service.params.y);

        service.floatingView.findViewById(R.id.btn_close).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertNull(service.floatingView);
    }
}
