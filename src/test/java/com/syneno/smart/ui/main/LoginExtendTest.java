package com.syneno.smart.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syneno.csb.R;
import com.syneno.smart.ui.login.LoginExtendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import app.ui.AppConfig4;

/** The extend-login screen's three ways out, and what the main screen does with its answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginExtendTest {

    @Before
    public void oneMinuteToExtend() throws Exception {
        // the extend time comes with the downloaded app config: one minute here
        java.lang.reflect.Field loginExtendMinutes = AppConfig4.class.getDeclaredField("loginExtendMinutes");
        loginExtendMinutes.setAccessible(true);
        loginExtendMinutes.setInt(AppConfig4.getInstance(), 1);
    }

    @After
    public void noExtendTime() throws Exception {
        java.lang.reflect.Field loginExtendMinutes = AppConfig4.class.getDeclaredField("loginExtendMinutes");
        loginExtendMinutes.setAccessible(true);
        loginExtendMinutes.setInt(AppConfig4.getInstance(), 0);
    }

    private ActivityController<LoginExtendActivity> open() {
        return Robolectric.buildActivity(LoginExtendActivity.class, new Intent()).create().start().resume();
    }

    @Test
    public void logoutButtonAnswersWithTheLogoutPage() {
        ActivityController<LoginExtendActivity> c = open();
        c.get().findViewById(R.id.btn_Logout).performClick();
        ShadowActivity shadow = shadowOf(c.get());
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("", 0));
    }

    @Test
    public void extendButtonRenewsTheSessionWithoutALogout() throws Exception {
        ActivityController<LoginExtendActivity> c = open();
        long before = AppConfig.getStartTime();
        Thread.sleep(5);
        c.get().findViewById(R.id.btn_LoginExtend).performClick();
        for (int i = 0; i < 200 && !c.get().isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertTrue(AppConfig.getStartTime() > before);
    }

    @Test
    public void countdownEndingUnextendedAnswersWithTheTimeoutPage() {
        ActivityController<LoginExtendActivity> c = open();
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!c.get().isFinishing());
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(c.get().isFinishing());
        assertEquals(2, shadowOf(c.get()).getResultIntent().getIntExtra("", 0));
    }

    @Test
    public void mainScreenTakesTheAnswerAndClosesItsNativeScreen() {
        ActivityController<MainActivity> main = MainStart.open(MainActivity.class);
        main.get().resultPending = true;
        main.get().onActivityResult(4096, Activity.RESULT_OK, new Intent().putExtra("", 1));
        assertTrue(!main.get().resultPending);
        assertEquals(android.view.View.GONE, main.get().findViewById(R.id.rl_MainFragment).getVisibility());
        main.close();
    }
}
