package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syneno.smart.ui.web.WebSubActivity;
import com.syneno.smart.ui.web.WebSubFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.ui.AppConfig;

/** A sub page in a fragment of the main screen, and the standalone secure web page. */
@RunWith(RobolectricTestRunner.class)
public class WebSubTest {
    private static final String PAGE = "http://127.0.0.1:1/sub/page";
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
    public void subPageFragmentLoadsPageAndAnswersDeviceId() {
        Bundle args = new Bundle();
        args.putString("", PAGE);   // base URL and page are read under hidden keys
        WebSubFragment sub = screen.open(WebSubFragment.class, args);
        ShadowWebView web = shadowOf(sub.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        sub.new KNBSubJSInterface(sub.getContext()).getUniqDeviceID("");
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript() != null);
    }

    // backing out of the secure keypad (no intent), and a date picker asked for without a date, leave the sub page
    @Test
    public void keypadBackOutAndEmptyDateLeaveTheSubPage() {
        Bundle args = new Bundle();
        args.putString("", PAGE);
        WebSubFragment sub = screen.open(WebSubFragment.class, args);
        sub.onActivityResult(sub.requestCode, Activity.RESULT_CANCELED, null);

        int dialogs = ShadowDialog.getShownDialogs().size();
        sub.new KNBSubJSInterface(sub.getContext()).showDatePicker("date", "", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(PAGE, shadowOf(sub.webView).getLastLoadedUrl());
    }

    @Test
    public void resetLogoutTimerRestartsSessionTimer() throws Exception {
        Bundle args = new Bundle();
        args.putString("", PAGE);
        WebSubFragment sub = screen.open(WebSubFragment.class, args);
        long before = AppConfig.getRemainingTime();
        Thread.sleep(20);
        sub.new KNBSubJSInterface(sub.getContext()).resetLogoutTimer();
        assertTrue(AppConfig.getRemainingTime() >= before);
    }

    @Test
    public void secureWebPageLoadsAndReportsInstalledApp() {
        ((com.syneno.smart.ui.web.KNBJSInterface) shadowOf(screen.main().mainWebView).getJavascriptInterface(""))
                .openSecurePage(PAGE);
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen.main()).getNextStartedActivityForResult();
        assertEquals(4100, open.requestCode);
        WebSubActivity page = Robolectric.buildActivity(WebSubActivity.class, open.intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        page.new KNBSubJSInterface(page).getAppInstalled(page.getPackageName());
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastEvaluatedJavascript().contains(page.getPackageName()));

        // a date picker asked for without a date shows none, and the page stays
        int dialogs = ShadowDialog.getShownDialogs().size();
        page.new KNBSubJSInterface(page).showDatePicker("date", "", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
