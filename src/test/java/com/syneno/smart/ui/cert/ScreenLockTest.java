package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.ScreenLockPasswordFragment;
import app.ui.ScreenLockSettingFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // switching the lock on opens the set-password page, and matching entries get the confirm notice
    // (confirming saves the password and closes the page, whose pause looks the keyboard service up by a
    // hidden name)
    @Test
    public void switchingTheLockOnSetsAPassword() {
        ScreenLockSettingFragment setting = screens.open(ScreenLockSettingFragment.class, new Bundle());
        ((Switch) setting.getView().findViewById(R.id.sw_Enable)).setChecked(true);
        ScreenLockPasswordFragment password = (ScreenLockPasswordFragment) screens.shown(ScreenLockPasswordFragment.class);
        assertNotNull(password);

        ((EditText) password.getView().findViewById(R.id.et_NewPassword1)).setText("1357");
        ((EditText) password.getView().findViewById(R.id.et_NewPassword2)).setText("1357");
        password.getView().findViewById(R.id.btn_OK).performClick();

        CertScreens.dialogShowing(R.string.screen_lock_password_enable_set_password);
    }

    // rule: two different entries are refused
    @Test
    public void differentEntriesAreRefused() {
        Bundle args = new Bundle();
        args.putInt("", 1281);
        ScreenLockPasswordFragment password = screens.open(ScreenLockPasswordFragment.class, args);
        ((EditText) password.getView().findViewById(R.id.et_NewPassword1)).setText("1357");
        ((EditText) password.getView().findViewById(R.id.et_NewPassword2)).setText("2468");
        password.getView().findViewById(R.id.btn_OK).performClick();

        CertScreens.dialogShowing(R.string.screen_lock_password_different_password);
    }
}
