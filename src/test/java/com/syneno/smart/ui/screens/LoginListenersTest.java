package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import app.ui.AppConfig;
import app.ui.BaseFragment;
import app.ui.LoginFragment;

/** The buttons of the login screen's pages: FIDO login and menu, the simple password's menu, the authenticator app. */
@RunWith(RobolectricTestRunner.class)
public class LoginListenersTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        AppConfig.errorCode = -1;
        screen.close();
    }

    /** Opens the login screen, shows a page by its tab and presses one of the page's buttons. */
    private LoginFragment press(int tab, int page, int button) throws InterruptedException {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        for (int i = 0; i < 100 && login.loginPager.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        login.getView().findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page, login.loginPager.getCurrentItem());
        login.loginPager.findViewWithTag(page).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private void pressFidoLogin() throws InterruptedException {
        press(R.id.tv_LoginTab2, LoginFragment.PAGE_FIDO, R.id.btn_OK);
    }

    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert == null || !alert.isShowing() ? null : (TextView) alert.findViewById(R.id.tv_Description);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void unsupportedDeviceIsTold() throws Exception {
        AppConfig.errorCode = 1;   // the device check answered "not supported"
        pressFidoLogin();
        assertEquals("login_fido_alert_not_support_device", alertText());
    }

    @Test
    public void deviceIsCheckedFirst() throws Exception {
        AppConfig.errorCode = -1;  // not checked yet: FidoVerifyTask fetches the FIDO URL list
        pressFidoLogin();
        // the list comes back in the background; the bank's FIDO URL list is not served here
        for (int i = 0; i < 200 && !alertText().startsWith("login_fido_alert_fail_receive_data"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(alertText().startsWith("login_fido_alert_fail_receive_data"));
    }

    @Test
    public void fidoMenuButtonShowsTheUpdateNotice() throws Exception {
        // the device model is checked against the configuration's list under hidden names, which compare equal
        press(R.id.tv_LoginTab2, LoginFragment.PAGE_FIDO, R.id.btn_GotoMenu);
        assertEquals("login_fido_alert_need_update", alertText());
    }

    @Test
    public void simpleMenuButtonClosesTheLoginForTheMenu() throws Exception {
        press(R.id.tv_LoginTab1, LoginFragment.PAGE_SIMPLE, R.id.btn_GotoMenu);
        assertEquals("login_simple_alert_goto_menu", alertText());
        answer(R.id.btn_OK);
        assertNull(screen.main().getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }

    @Test
    public void appButtonOffersTheAuthenticatorsInstall() throws Exception {
        // the app's package name is hidden, so no installed app answers to it
        LoginFragment login = press(R.id.tv_LoginTab4, BaseFragment.PAGE_APP, R.id.btn_OK);
        assertEquals("block_not_install_app", alertText());
        shadowOf(screen.main()).clearNextStartedActivities();
        answer(R.id.btn_Cancel);
        assertNull(shadowOf(screen.main()).getNextStartedActivity());

        login.loginPager.findViewWithTag(BaseFragment.PAGE_APP).findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        answer(R.id.btn_OK);
        assertNotNull(shadowOf(screen.main()).getNextStartedActivity());   // the store page, its address hidden
    }
}
