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

/** The native login screen: its tabs, and an id login handed back to the main screen. */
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

    /** The pages come once the certificate store is read in the background (CertManagerInitTask). */
    private LoginFragment openLogin() throws InterruptedException {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        for (int i = 0; i < 100 && login.loginPager.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return login;
    }

    @Test
    public void idTabLoginClosesTheScreen() throws Exception {
        LoginFragment login = openLogin();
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
    public void missingIdIsAskedFor() throws Exception {
        LoginFragment login = openLogin();
        login.getView().findViewById(R.id.tv_LoginTab3).performClick();
        ShadowLooper.idleMainLooper();
        login.loginPager.findViewWithTag(LoginFragment.PAGE_ID).findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_Description);
        assertEquals("login_id_input", shown.getText().toString());
    }

    @Test
    public void simplePasswordComesFromTheSecureKeypad() throws Exception {
        LoginFragment login = openLogin();
        // the simple-password page opens the keypad itself when it is shown
        login.getView().findViewById(R.id.tv_LoginTab1).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult keypad =
                org.robolectric.Shadows.shadowOf(screen.main()).getNextStartedActivityForResult();
        assertTrue(keypad != null);
        android.content.Intent answer = new android.content.Intent();
        answer.putExtra("", "******");   // masked text and encrypted value, both under hidden names
        screen.main().onActivityResult(keypad.requestCode, android.app.Activity.RESULT_OK, answer);
        assertEquals("******", login.simplePinInput.getText().toString());
        assertEquals("******", login.certPin);
    }
}
