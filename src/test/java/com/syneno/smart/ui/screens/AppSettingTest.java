package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import app.ui.ScreenLockSettingFragment;

/** S15: the app settings screen, opened on the main screen as the floating menu opens it. */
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
        Bundle args = new Bundle();
        args.putInt("", 2576);   // request code of the login screen, under the hidden key
        SetLoginTypeFragment type = screen.open(SetLoginTypeFragment.class, args);
        ((RadioButton) type.getView().findViewById(R.id.rb_LoginTypeFido)).setChecked(true);
        type.getView().findViewById(R.id.btn_OK).performClick();
        assertEquals(2, SetLoginTypeFragment.getLoginType(type));

        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.main().getSupportFragmentManager().findFragmentByTag("SetLoginTypeFragment") == null
                || !type.isVisible());
    }
}
