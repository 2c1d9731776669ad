package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.popup.PushPopupActivity;

import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.PushPopupReceiver;

/**
 * The pop-up KNBPushService shows over the running screen: its page gets the message once
 * loaded, and a close request broadcast closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFpmsServer server;

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void popupShowsTheMessageAndClosesOnRequest() {
        String message = "{\"_H\":{\"TYPE\":\"PUSH\",\"MSG_ID\":\"7\"}}";
        // launched as KNBPushService.launchPopup does
        Intent intent = new Intent(app, PushPopupActivity.class).putExtra(kr.or.kftc.api.bankpay.R.m(""), message);
        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, intent).setup().get();
        WebView webView = popup.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(message));
        // a link tapped on the page is not held back: the web view loads it
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://bank.example/event"));

        app.sendBroadcast(new Intent(PushPopupReceiver.ACTION_STRING).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isFinishing());
    }
}
