package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.MyBankingFragment;

@RunWith(RobolectricTestRunner.class)
public class MyBankingTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // the "my banking" header's logout asks first and then loads the logout page in the main web view
    @Test
    public void headerLogoutLoadsTheLogoutPage() {
        CertScreens.config("mainPageUrl", "http://127.0.0.1:9/logout");
        MyBankingFragment fragment = screens.open(MyBankingFragment.class, new Bundle());
        fragment.getView().findViewById(R.id.iv_Language).performClick();

        CertScreens.confirm(CertScreens.dialogShowing(R.string.main_confirm_logout));

        String loaded = shadowOf((android.webkit.WebView) screens.main().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:9/logout"));
    }
}
