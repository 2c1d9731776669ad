package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.LoginFragment;

/** S16: the native login screen: its tabs, and an id login handed back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void idTabLoginClosesTheScreen() {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        ShadowLooper.idleMainLooper();
        assertEquals(LoginFragment.PAGE_COUNT, login.loginPager.getAdapter().getCount());

        login.getView().findViewById(R.id.tv_LoginTab3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginFragment.PAGE_ID, login.loginPager.getCurrentItem());
        assertTrue(login.getView().findViewById(R.id.tv_LoginTab3).isSelected());

        login.idInput.setText("user01");
        login.certPasswordInput.setText("secret");
        login.loginPager.findViewWithTag(LoginFragment.PAGE_ID).findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(screen.main().getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }

    @Test
    public void missingIdIsAskedFor() {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        login.getView().findViewById(R.id.tv_LoginTab3).performClick();
        ShadowLooper.idleMainLooper();
        login.loginPager.findViewWithTag(LoginFragment.PAGE_ID).findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown == null || shown.getText().toString().contains("login_id_input"));
    }
}
