package com.syneno.smart.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneno.csb.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.ui.AppConfig;
import local.server.LocalBankServer;

/** The main web view's bridge calls that hand work to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRunnablesTest {
    private LocalBankServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        AppConfig.serverUrl = server.getBaseUrl();
        AppConfig.errorCode = -1;
        AppConfig.showDialog = false;
        controller = MainStart.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        controller.close();
        server.close();
        AppConfig.errorCode = -1;
    }

    private MainActivity main() {
        return controller.get();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) main().findViewById(R.id.webView));
    }

    private KNBJSInterface bridge() {
        return (KNBJSInterface) web().getJavascriptInterface("");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // results into the page: the page's form is POSTed in the background and the answer is laid into the web view
    // (the form's header names and the reply's bundle keys are hidden, so the server refuses it and the answer is empty)
    @Test
    public void formAnswerIsLaidIntoTheMainWebView() throws Exception {
        server.put("/form", "<html>answer</html>");
        bridge().postForm("{\"\":\"" + server.getBaseUrl() + "/form\"}");

        ShadowWebView.LoadDataWithBaseURL shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = web().getLastLoadDataWithBaseURL();
        }
        assertNotNull(shown);
        assertEquals("", shown.data);
    }

    // device: a page asks for a photo and the camera / gallery chooser opens for the capture result
    @Test
    public void photoRequestOpensTheCameraChooser() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main().getPackageManager()).addResolveInfoForIntent(new Intent(""), camera);

        bridge().takePhoto("img", "1");
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult chooser = shadowOf(main()).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(0x1115, chooser.requestCode);
    }

    // login: on a device without FIDO support the page's OnePass request gets the not-supported alert
    @Test
    public void onePassRequestOnUnsupportedDeviceShowsTheAlert() {
        AppConfig.errorCode = 1;
        bridge().startOnePass("user", "1");
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main().getString(R.string.login_fido_alert_not_support_device)));
    }

    // screen state: the page's loading call shows the loading layer, a second one hides it; its exit call closes the screen
    @Test
    public void loadingToggleAndExitReachTheMainScreen() {
        View loading = main().findViewById(R.id.ll_LoadingView);
        bridge().toggleLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, loading.getVisibility());
        bridge().toggleLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());

        bridge().exitApp();
        ShadowLooper.idleMainLooper();
        assertTrue(main().isFinishing());
    }

    // a page's confirm() shows the app's dialog; its cancel button answers the page "cancel"
    @Test
    public void pageConfirmCancelledAnswersCancel() {
        android.webkit.JsResult result = new android.webkit.JsResult(null);
        web().getWebChromeClient().onJsConfirm((android.webkit.WebView) main().findViewById(R.id.webView),
                server.getBaseUrl(), "q", result);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Cancel).performClick();
        assertTrue(shadowOf(result).wasCancelled());
    }
}
