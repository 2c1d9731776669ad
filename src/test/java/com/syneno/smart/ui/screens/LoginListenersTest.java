package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import app.ui.LoginFragment;

/** S16: the login button of the biometric (FIDO) page of the login screen. */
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

    private void pressFidoLogin() throws InterruptedException {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        for (int i = 0; i < 100 && login.loginPager.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        login.getView().findViewById(R.id.tv_LoginTab2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginFragment.PAGE_FIDO, login.loginPager.getCurrentItem());
        login.loginPager.findViewWithTag(LoginFragment.PAGE_FIDO).findViewById(R.id.btn_OK).performClick();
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
}
