package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.Switch;

import com.syneno.csb.R;
import com.syneno.smart.ui.login.SetLoginTypeFragment;
import com.syneno.smart.ui.setting.AppSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import app.ui.LoginFragment;
import app.ui.ScreenLockSettingFragment;

/** The app settings screen, opened on the main screen as the floating menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        AppConfig.verified = true;
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void captureSwitchScreenLockAndOsSettings() {
        AppSettingFragment settings = screen.open(AppSettingFragment.class, new Bundle());
        Switch capture = (Switch) settings.getView().findViewById(R.id.sw_Enable);
        assertFalse(capture.isChecked());

        capture.setChecked(true);
        assertFalse(AppConfig.verified);

        settings.getView().findViewById(R.id.rl_ChangePassword).performClick();
        screen.shown(ScreenLockSettingFragment.class);

        settings.getView().findViewById(R.id.rl_AppSetting).performClick();
        Intent os = shadowOf(screen.main()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, os.getAction());
        assertTrue(os.getData().toString().contains(screen.main().getPackageName()));
    }

    @Test
    public void loginTypeChoiceIsConfirmedAndHandedBack() {
        LoginFragment login = screen.open(LoginFragment.class, new Bundle());
        // the login screen's login-type button (LoginTypeClickListener3) first hides the soft keyboard, whose
        // service is looked up by a hidden name: a real click stops there
        try {
            login.getView().findViewById(R.id.iv_LoginType).performClick();
            org.junit.Assert.fail("the keyboard service's name is hidden");
        } catch (NullPointerException e) {
            assertNull(screen.main().getSupportFragmentManager().findFragmentByTag("SetLoginTypeFragment"));
        }
        // the rest of the listener opens the setting with the login screen's request code under the hidden key
        Bundle args = new Bundle();
        args.putInt("", 2576);
        login.openFragment(SetLoginTypeFragment.class, args, LoginFragment.accessOpenOption(login), true);
        SetLoginTypeFragment type = (SetLoginTypeFragment) screen.shown(SetLoginTypeFragment.class);
        assertEquals(2576, SetLoginTypeFragment.getRequestCode(type));

        ((RadioButton) type.getView().findViewById(R.id.rb_LoginTypeFido)).setChecked(true);
        type.getView().findViewById(R.id.btn_OK).performClick();
        assertEquals(2, SetLoginTypeFragment.getLoginType(type));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        // the setting's arguments hold one hidden key, so the login screen's tag is not among them: the choice
        // (1025) goes to the main screen, and going back pops the setting and the login screen with it
        assertNull(screen.main().getSupportFragmentManager().findFragmentByTag("SetLoginTypeFragment"));
        assertNull(screen.main().getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }
}
