package com.syneno.smart.ui.cert;

import android.os.Bundle;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SmartOtpFragment;

@RunWith(RobolectricTestRunner.class)
public class SmartOtpTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // the OTP screen gets the card module from the application; this device has no NFC, so it says so
    @Test
    public void otpScreenReportsTheMissingNfcAdapter() {
        Bundle args = new Bundle();
        args.putString("", "OTP");
        screens.open(SmartOtpFragment.class, args);
        CertScreens.dialogShowing(R.string.smart_opt_alert_no_nfc_adapter);
    }
}
