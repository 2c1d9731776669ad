package com.syneno.smart.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.main.MainActivity;
import com.syneno.smart.ui.web.KNBJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.ui.AppConfig;
import app.ui.BarcodeResultHandler;
import app.ui.BarcodeScanCallback;
import app.ui.BcQrCodeFragment;
import app.ui.CertSignFragment;
import app.ui.MenuNode;
import app.ui.PaymentQrFragment;
import app.ui.ZeroPayScanFragment;
import kr.co.solledor.sasapi.SASManager;
import kr.or.kftc.api.bankpay.BankPay;
import local.server.LocalBankServer;

/** The payment jobs Y1–Y9, each from the main screen the way the page or the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private LocalBankServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        AppConfig.ssoToken = server.getBaseUrl();
        AppConfig.inProgress = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.close();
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

    private <T extends Fragment> T open(Class<T> cls, Bundle args) {
        main().launchFragment((Class) cls, args);
        ShadowLooper.idleMainLooper();
        main().getSupportFragmentManager().executePendingTransactions();
        return cls.cast(main().getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()));
    }

    /** Lets a background task finish and its result reach the page. */
    private void waitForScript() throws InterruptedException {
        for (int i = 0; i < 100 && web().getLastEvaluatedJavascript() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static Bundle codeArgs(String value) {
        Bundle args = new Bundle();
        args.putString(androidx.arch.core.R.m(""), value);
        args.putString(androidx.lifecycle.livedata.R.m(""), value);
        return args;
    }

    private static boolean hasBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    // Y1: the bank-pay QR and barcode show, count down and a refresh asks the bank-pay network
    @Test
    public void bankPayQrAndBarcodeShowCountDownAndRefresh() {
        bridge().initBankPay("tag1"); // the page sets bank pay up first
        ShadowLooper.idleMainLooper();
        PaymentQrFragment fragment = open(PaymentQrFragment.class, codeArgs("8801234567890"));
        assertNotNull(fragment);
        assertTrue(hasBitmap((ImageView) fragment.getView().findViewById(R.id.imgQRCode)));
        assertTrue(hasBitmap((ImageView) fragment.getView().findViewById(R.id.imgBarCode)));
        assertEquals("8801234567890", ((TextView) fragment.getView().findViewById(R.id.tv_barcode_no)).getText().toString());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(117, PaymentQrFragment.getRemainingSeconds(fragment));

        fragment.getView().findViewById(R.id.btnReset).performClick();
        ShadowLooper.idleMainLooper();
        // the network answers it is unavailable: the countdown stops
        assertEquals(0, PaymentQrFragment.getRemainingSeconds(fragment));

        // the title's menu button reloads the main page
        int reloads = web().getReloadInvocations();
        fragment.getView().findViewById(R.id.iv_SiteMap).performClick();
        assertEquals(reloads + 1, web().getReloadInvocations());
    }

    // Y2: the card QR code shows, counts down, and the confirm button reports to the page
    @Test
    public void cardQrCodeShowsAndConfirmReachesThePage() {
        BcQrCodeFragment fragment = open(BcQrCodeFragment.class, codeArgs("BC-QR-0001"));
        assertTrue(hasBitmap((ImageView) fragment.getView().findViewById(R.id.imgBcQRCode)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(118, BcQrCodeFragment.getRemainingSeconds(fragment));

        fragment.getView().findViewById(R.id.btn_bcpay_confirm).performClick();
        assertNotNull(web().getLastEvaluatedJavascript());
        assertTrue(web().getLastEvaluatedJavascript().startsWith("{"));
    }

    // Y3: a ZeroPay scan result is taken; the script to the page needs the hidden charset name
    @Test
    public void zeroPayScanTakesTheCode() {
        // the camera permission, by the name the screen asks for it
        shadowOf(main().getApplication()).grantPermissions(androidx.percentlayout.R.m(""));
        ZeroPayScanFragment fragment = open(ZeroPayScanFragment.class, codeArgs("M-1"));
        assertNotNull(ZeroPayScanFragment.getScannerView(fragment));
        ZeroPayScanFragment.getBeepManager(fragment).setBeepEnabled(false); // the scan sound is off
        new BarcodeScanCallback(fragment).barcodeResult(
                new BarcodeResult(new Result("ZP-20240001", null, null, BarcodeFormat.QR_CODE), null));
        assertEquals("ZP-20240001", fragment.paymentCode);
    }

    // Y4: bank pay opens the card pay screen; a scanned 6-digit code goes to the page
    @Test
    public void cardPayScreenSendsAScannedCode() {
        bridge().openBankPay("pay", "ORD1", "Hong", "088", "110-1", "1000", "memo", "cb", "");
        ShadowLooper.idleMainLooper();
        main().getSupportFragmentManager().executePendingTransactions();
        CertSignFragment fragment = (CertSignFragment) main().getSupportFragmentManager()
                .findFragmentByTag(CertSignFragment.class.getSimpleName());
        assertNotNull(fragment);
        CertSignFragment.getBeepManager(fragment).setBeepEnabled(false); // the scan sound is off

        new BarcodeResultHandler(fragment).barcodeResult(
                new BarcodeResult(new Result("123456", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(web().getLastEvaluatedJavascript().contains("123456"));
    }

    // Y5: bank-pay init reaches the page's callback with the network's answer
    @Test
    public void bankPayInitAnswerReachesThePage() {
        bridge().initBankPay("tag1");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertTrue(web().getLastEvaluatedJavascript().contains(BankPay.MESSAGE_NETWORK_UNAVAILABLE));
    }

    // Y6: the PQ request without the payment server's key from the app configuration reports toss_fail_10003
    @Test
    public void pqRequestWithoutServerKeyReportsToThePage() throws Exception {
        main().startPqTask("/pq", "{\"amount\":1000}", "cbPq", "");
        waitForScript();
        assertTrue(web().getLastEvaluatedJavascript().contains("toss_fail_10003"));
    }

    // Y7: UBPay init with token sync, auth state to the page, start without a menu opens the UBPay QR reader
    @Test
    public void ubPayAuthStateAndQrReader() {
        bridge().initUbPay("u");
        ShadowLooper.idleMainLooper();
        assertTrue(bridge().ubModule.isInitialized());

        bridge().getUbPayAuthState("u");
        ShadowLooper.idleMainLooper();
        assertEquals("1", web().getLastEvaluatedJavascript());

        bridge().startUbPay("", "https://ubpay.example/qr");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.seldanex.android.ubpay.mubmodule.UBMainActivity", started.getComponent().getClassName());
        assertEquals("https://ubpay.example/qr", started.getStringExtra(""));
    }

    // Y8: a menu behind the waiting room opens once the queue lets it pass
    @Test
    public void menuOpensAfterTheWaitingRoom() {
        MenuNode item = new MenuNode(null);
        item.title = server.getBaseUrl() + "/menu/PAY01";
        item.parentName = "PAY";
        main().openMenu(item, true);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertTrue(web().getLastLoadedUrl().contains("/menu/PAY01"));
    }

    // Y9: the SAS engine the main screen set up runs a script and its result message reaches the page
    // (the page's own call, JsonDecryptRunnable, stops before it at the hidden digest name of AesCrypto)
    @Test
    public void sasScriptRunResultReachesThePage() throws Exception {
        String result = BaseMainActivity.sasManager.run(0, "{\"Job\":\"balance\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(result, web().getLastEvaluatedJavascript());
        assertTrue(result.contains("balance"));
        assertTrue(result.contains(SASManager.ERROR_RUN));
    }
}
