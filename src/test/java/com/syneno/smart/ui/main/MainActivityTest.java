package com.syneno.smart.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syneno.csb.R;
import com.syneno.smart.ui.etc.ExternCallActivity;
import com.syneno.smart.ui.login.LoginExtendActivity;
import com.syneno.smart.ui.web.KNBJSInterface;
import com.tl.uic.webkit.UICWebView;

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
import app.ui.CustomWebViewClient;
import app.ui.WebFileChooser;
import local.server.LocalBankServer;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalBankServer server;
    private ActivityController<MainActivity> controller;

    private final int timeoutMinutes = AppConfig.getTimeoutMinutes();
    private final int step = AppConfig.getCurrentStep();

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        AppConfig.serverUrl = server.getBaseUrl();
        AppConfig.inProgress = false;
        AppConfig.errorCode = -1;
        controller = MainStart.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        controller.close();
        server.close();
        AppConfig.inProgress = false;
        AppConfig.loaded = false;
        AppConfig.setTimeoutMinutes(timeoutMinutes);
        AppConfig.setStep(step);
    }

    private MainActivity main() {
        return controller.get();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) main().findViewById(R.id.webView));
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

    private Dialog latestDialogShowing(int stringId) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main().getString(stringId)));
        return dialog;
    }

    private KNBJSInterface bridge() {
        return (KNBJSInterface) web().getJavascriptInterface("");
    }

    // the main screen's layout shows and its web view loads a page with the device headers
    @Test
    public void mainScreenLoadsAPageInItsWebView() {
        assertTrue(main().findViewById(R.id.webView) instanceof UICWebView);
        assertEquals(View.GONE, main().findViewById(R.id.rl_MainFragment).getVisibility());
        assertEquals(View.GONE, main().findViewById(R.id.ll_LoadingView).getVisibility());

        main().loadPage(server.getBaseUrl() + "/main", null, true);

        assertTrue(web().getLastLoadedUrl().startsWith(server.getBaseUrl() + "/main"));
        assertNotNull(web().getLastAdditionalHttpHeaders());
        // a secure page may not pull in plain-http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) main().findViewById(R.id.webView)).getSettings().getMixedContentMode());
    }

    // rule: the loading layer shows while a page loads and goes when it has finished
    @Test
    public void loadingLayerFollowsThePageLoad() {
        WebViewClient client = web().getWebViewClient();
        assertTrue(client instanceof CustomWebViewClient);
        android.webkit.WebView view = (android.webkit.WebView) main().findViewById(R.id.webView);

        client.onPageStarted(view, server.getBaseUrl() + "/page", null);
        assertEquals(View.VISIBLE, main().findViewById(R.id.ll_LoadingView).getVisibility());
        assertEquals(server.getBaseUrl() + "/page", main().currentUrl);

        client.onPageFinished(view, server.getBaseUrl() + "/page");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main().findViewById(R.id.ll_LoadingView).getVisibility());

        // a link in the page is loaded by the app itself, with the device headers
        assertTrue(client.shouldOverrideUrlLoading(view, server.getBaseUrl() + "/next"));
        assertEquals(server.getBaseUrl() + "/next", web().getLastLoadedUrl());
        assertNotNull(web().getLastAdditionalHttpHeaders());

        // a link the web view cannot open (a phone number) goes to the app that can
        shadowOf(main()).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:15880000"));
        Intent dial = shadowOf(main()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:15880000", dial.getDataString());
    }

    // a page's file input opens the chooser once storage access is granted, and the pick goes back to the page
    @Test
    public void fileUploadOpensTheChooserAndReturnsThePick() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        WebChromeClient chrome = web().getWebChromeClient();
        assertTrue(chrome instanceof WebFileChooser);
        final Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser((android.webkit.WebView) main().findViewById(R.id.webView),
                new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        picked[0] = value;
                    }
                }, null);

        ShadowActivity.IntentForResult chooser = shadowOf(main()).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(0x1114, chooser.requestCode);

        main().onActivityResult(0x1114, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertEquals("content://picked/1", picked[0][0].toString());
    }

    // a page asking for the location gets the app's location prompt
    @Test
    public void geolocationRequestShowsThePrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        web().getWebChromeClient().onGeolocationPermissionsShowPrompt(server.getBaseUrl(), null);
        latestDialogShowing(R.string.prompt_current_postion);
    }

    // scripts into the page: a bridge call runs its task on the UI thread and the page gets the callback script
    @Test
    public void bridgeCallEvaluatesItsCallbackInThePage() {
        KNBJSInterface bridge = bridge();
        assertNotNull(bridge);
        bridge.checkFidoSupport("cb('fido')");
        ShadowLooper.idleMainLooper();
        assertEquals("cb('fido')", web().getLastEvaluatedJavascript());
    }

    // device and state: the device id goes back to the page, and the page sets the login state
    @Test
    public void bridgeGivesTheDeviceIdAndSetsTheLoginState() {
        bridge().getDeviceId();
        ShadowLooper.idleMainLooper();
        // the id is encoded under a hidden charset name, so the code's own failure gives the page "null"
        assertEquals("null", web().getLastEvaluatedJavascript());
        bridge().setLoginStatus("true");
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.inProgress);
    }

    // going out: a page asks to open another app's address
    @Test
    public void bridgeOpensAnotherAppsAddress() {
        bridge().openUri("partner-app/path", "title");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("partner-app/path", started.getData().toString());
    }

    // native screens: a page opens a native screen over the web view
    @Test
    public void bridgeOpensANativeScreenOverTheWebView() {
        bridge().openCertManage("");
        ShadowLooper.idleMainLooper();
        assertTrue(main().currentFragment instanceof com.syneno.smart.ui.cert.CertManageFragment);
        assertEquals(View.VISIBLE, main().findViewById(R.id.rl_MainFragment).getVisibility());
        main().onBackPressed();
        assertEquals(View.GONE, main().findViewById(R.id.rl_MainFragment).getVisibility());
    }

    // while the user is logged in, the floating menu's logout item and back ask to confirm the logout
    @Test
    public void floatingMenuLogoutAsksToConfirm() {
        AppConfig.inProgress = true;
        main().findViewById(R.id.iv_FMLogout).performClick();
        latestDialogShowing(R.string.main_confirm_logout).dismiss();
        main().onBackPressed();
        latestDialogShowing(R.string.main_confirm_logout);
    }

    // back on the main page asks to exit; confirming finishes the main screen
    @Test
    public void backAsksToExitAndConfirmFinishes() {
        main().onBackPressed();
        Dialog dialog = latestDialogShowing(R.string.confirm_app_exit);
        dialog.findViewById(R.id.btn_OK).performClick();
        assertTrue(main().isFinishing());
    }

    // with a running login session near its end, the session timer opens the extend-login screen
    @Test
    public void sessionTimeoutOpensTheExtendScreen() throws Exception {
        controller.pause().stop().destroy();
        AppConfig.inProgress = true;
        AppConfig.setTimeoutMinutes(1);
        AppConfig.setStep(1);
        controller = MainStart.open(MainActivity.class);

        // the timer looks every 10 seconds (its first look comes before the screen has started)
        ShadowActivity.IntentForResult next = null;
        for (int i = 0; i < 130 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(main()).getNextStartedActivityForResult();
        }
        assertNotNull(next);
        assertEquals(LoginExtendActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(4096, next.requestCode);
        assertTrue(main().resultPending);
    }

    // a session that runs out while the app is in the background loads the bundle's page with the session's parameters
    @Test
    public void sessionEndingInTheBackgroundLoadsTheBundlePage() throws Exception {
        java.lang.reflect.Field mainPageUrl = app.ui.AppConfig4.class.getDeclaredField("mainPageUrl");
        mainPageUrl.setAccessible(true);
        mainPageUrl.set(app.ui.AppConfig4.getInstance(), "logout/bundle");
        // the app goes to the background, then its login session runs out
        controller.pause().stop();
        AppConfig.setTimeoutMinutes(0);
        AppConfig.inProgress = true;
        for (int i = 0; i < 130 && AppConfig.inProgress; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        mainPageUrl.set(app.ui.AppConfig4.getInstance(), null);
        assertTrue(!AppConfig.inProgress);
        // the address prefix is a hidden name: the bundle's path stands as given, with the session's step
        assertEquals("logout/bundle2", web().getLastLoadedUrl());
    }

    // a closed session reloads the app from the intro, which keeps the engine service when the old screen goes
    @Test
    public void closedSessionReloadsFromTheIntro() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent engine = new Intent().setComponent(DroidXLibraryManager.getServiceComponent(app));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(),
                Robolectric.setupService(DroidXLibraryService.class).onBind(engine));
        new java.io.File(app.getFilesDir(), "config").createNewFile();

        Message message = Message.obtain();
        message.what = main().MSG_CLOSE_SESSION;
        main().securityMonitor.sendMessage(message);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main().isFinishing());

        // Android starts the new intro before the old main screen is destroyed
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, started).setup();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(IntroActivity.getChecker(intro.get()).chkProc());
        assertEquals(intro.get().getString(R.string.check_rooting),
                ((TextView) intro.get().findViewById(R.id.tv_IntroStatus)).getText().toString());

        // the next main screen stops the engine again when it closes
        IntroActivity.finishSetup(intro.get());
        ShadowActivity.IntentForResult guide = shadowOf(intro.get()).getNextStartedActivityForResult();
        shadowOf(intro.get()).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertTrue(!AppConfig.loaded);
        intro.close();
        DroidXLibraryManager.getInstance().stopService();
    }

    // the page asks to change the language; Cancel keeps the screen, OK keeps the new language and
    // reloads the app from the intro
    @Test
    public void languageChangeConfirmedReloadsFromTheIntro() {
        bridge().confirmLanguage("ko", "change?");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!main().isFinishing());
        assertNull(shadowOf(main()).getNextStartedActivity());

        bridge().confirmLanguage("ko", "change?");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "change?"));
        dialog.findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main().isFinishing());
        assertEquals("ko", app.ui.SecurePrefs.readLanguage(main(), null));
        assertEquals("ko", main().getResources().getConfiguration().locale.getLanguage());
        AppConfig.currentFlow = "";
    }

    // coming in: another app's link reaches the running main screen, which opens the page it names
    @Test
    public void appToAppLinkReachesTheRunningMainScreen() {
        AppConfig.firstRun = true;
        AppConfig.showDialog = false;
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ExternCallActivity.class)
                .putExtra("", "menu/ACC001");
        ActivityController<ExternCallActivity> extern = Robolectric.buildActivity(ExternCallActivity.class, link).create();
        Intent forward = shadowOf(extern.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue((forward.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        controller.newIntent(forward);
        assertTrue(web().getLastLoadedUrl().contains("menu/ACC001"));

        // a payment handed in starts UBPay (its extra's name is hidden, the same as the menu's here)
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ubpay = shadowOf(main()).getNextStartedActivityForResult();
        assertEquals("com.seldanex.android.ubpay.mubmodule.UBMainActivity", ubpay.intent.getComponent().getClassName());
        assertEquals(123, ubpay.requestCode);
    }

    // a browser link to the app's scheme carries no extras: it still reaches the main screen
    @Test
    public void browserLinkWithoutExtrasReachesTheMainScreen() {
        AppConfig.firstRun = true;
        AppConfig.showDialog = false;
        String schemeHost = main().getString(R.string.nfs_scheme) + com.dalleria.oms.R.m("") + main().getString(R.string.nfs_host);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeHost))
                .setClass(RuntimeEnvironment.getApplication(), ExternCallActivity.class);
        ActivityController<ExternCallActivity> extern = Robolectric.buildActivity(ExternCallActivity.class, link).create();
        Intent forward = shadowOf(extern.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
    }

    // a page's blob download is not an address the download manager takes: the main screen stays
    @Test
    public void aBlobDownloadLeavesTheMainScreen() {
        web().getDownloadListener().onDownloadStart("blob:http://127.0.0.1/file", "", "", "text/plain", 1);
        assertFalse(main().isFinishing());
    }
}
