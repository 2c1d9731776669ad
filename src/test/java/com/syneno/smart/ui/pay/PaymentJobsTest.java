package com.syneno.smart.ui.pay;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.BarcodeResultHandler;
import app.ui.BarcodeScanCallback;
import app.ui.BcQrCodeFragment;
import app.ui.CertSignFragment;
import app.ui.MenuNode;
import app.ui.PaymentQrFragment;
import app.ui.ZeroPayScanFragment;
import com.netfunnel.api.Netfunnel;
import kr.co.solledor.sasapi.SASManager;
import kr.or.kftc.api.bankpay.BankPay;
import local.server.LocalBankServer;
import local.server.PqPaymentServer;
import local.server.UbPayMessageServer;
import app.cert.UrlConstants;
import com.google.firebase.iid.FirebaseInstanceId;

/** The payment jobs, each from the main screen the way the page or the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private LocalBankServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        AppConfig.serverUrl = server.getBaseUrl();
        AppConfig.inProgress = false;
        controller = MainStart.open(MainActivity.class);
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

    /** The screen the page's bridge call opened. */
    private <T extends Fragment> T shown(Class<T> cls) {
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

    private static boolean hasBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    // the bank-pay QR and barcode show, count down and a refresh asks the bank-pay network
    @Test
    public void bankPayQrAndBarcodeShowCountDownAndRefresh() {
        bridge().initBankPay("tag1"); // the page sets bank pay up first
        ShadowLooper.idleMainLooper();
        // the screen's bundle keys are hidden names: each field reads the value put last
        bridge().openPaymentQr("q", "b", "1000", "shop", "8801234567890");
        PaymentQrFragment fragment = shown(PaymentQrFragment.class);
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

    // the card QR code shows, counts down, and the confirm button reports to the page
    @Test
    public void cardQrCodeShowsAndConfirmReachesThePage() {
        bridge().openBcQrCode("q", "s", "shop", "1000", "bc", "1000", "BC-QR-0001");
        BcQrCodeFragment fragment = shown(BcQrCodeFragment.class);
        assertTrue(hasBitmap((ImageView) fragment.getView().findViewById(R.id.imgBcQRCode)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(118, BcQrCodeFragment.getRemainingSeconds(fragment));

        fragment.getView().findViewById(R.id.btn_bcpay_confirm).performClick();
        // the confirmation's fields are hidden names; the screen closes
        assertEquals("{\"\":\"\"}", web().getLastEvaluatedJavascript());
        assertNull(shown(BcQrCodeFragment.class));
    }

    // a ZeroPay scan result is taken; the script to the page needs the hidden charset name
    @Test
    public void zeroPayScanTakesTheCode() {
        // the camera permission, by the name the screen asks for it
        shadowOf(main().getApplication()).grantPermissions(androidx.percentlayout.R.m(""));
        bridge().openZeroPayScan("M-1", "shop", "1000");
        ZeroPayScanFragment fragment = shown(ZeroPayScanFragment.class);
        assertNotNull(ZeroPayScanFragment.getScannerView(fragment));
        ZeroPayScanFragment.getBeepManager(fragment).setBeepEnabled(false); // the scan sound is off
        new BarcodeScanCallback(fragment).barcodeResult(
                new BarcodeResult(new Result("ZP-20240001", null, null, BarcodeFormat.QR_CODE), null));
        assertEquals("ZP-20240001", fragment.paymentCode);
    }

    // bank pay opens the card pay screen; a scanned 6-digit code goes to the page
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

    // bank-pay init reaches the page's callback with the network's answer
    @Test
    public void bankPayInitAnswerReachesThePage() {
        bridge().initBankPay("tag1");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertTrue(web().getLastEvaluatedJavascript().contains(BankPay.MESSAGE_NETWORK_UNAVAILABLE));
    }

    // the page's PQ request with the payment server's key and address in the app configuration;
    // the request is encrypted under a cipher of hidden name, so it stops before the server (toss_fail_10004)
    @Test
    public void pqRequestStopsAtTheHiddenCipherName() throws Exception {
        try (PqPaymentServer pq = new PqPaymentServer("", "", "")) {
            config("pqPublicKey", pq.getPublicKeyBase64());
            config("defaultLanguage", "ko");
            config("pqServerUrl", pq.getBaseUrl());
            bridge().requestPqPayment("/pq", "{\"amount\":1000}", "cbPq", "");
            ShadowLooper.idleMainLooper();
            waitForScript();
            assertTrue(web().getLastEvaluatedJavascript().contains("toss_fail_10004"));
            assertTrue(pq.getRequests().isEmpty());
        } finally {
            config("pqPublicKey", null);
        }
    }

    private static void config(String field, String value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = AppConfig4.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AppConfig4.getInstance(), value);
    }

    // UBPay init, auth state to the page; start without a menu sends the push token to the UBPay
    // message server and, on its answer, opens the UBPay QR reader
    @Test
    public void ubPayAuthStateAndQrReader() throws Exception {
        bridge().initUbPay("u");
        ShadowLooper.idleMainLooper();
        assertTrue(bridge().ubModule.isInitialized());

        bridge().getUbPayAuthState("u");
        ShadowLooper.idleMainLooper();
        assertEquals("1", web().getLastEvaluatedJavascript());

        try (UbPayMessageServer messages = new UbPayMessageServer()) {
            UrlConstants.messageServerUrl = messages.getUrl();
            FirebaseInstanceId.issueToken("fcm-token-7");
            bridge().startUbPay("", "https://ubpay.example/qr");
            for (int i = 0; i < 100 && shadowOf(main()).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("fcm-token-7", messages.getTelegrams().get(0).getString("pUniqueId"));
        } finally {
            FirebaseInstanceId.issueToken(null);
        }
        Intent started = shadowOf(main()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.seldanex.android.ubpay.mubmodule.UBMainActivity", started.getComponent().getClassName());
        assertEquals("https://ubpay.example/qr", started.getStringExtra(""));
    }

    // a menu behind the waiting room: while the one place is taken the wait view shows and the
    // page waits; when that caller leaves, the menu opens
    @Test
    public void menuOpensAfterTheWaitingRoom() {
        Netfunnel.BEGIN("svc", "PAY", null, null); // another caller is inside
        MenuNode item = new MenuNode(null);
        item.title = server.getBaseUrl() + "/menu/PAY01";
        item.parentName = "PAY";
        main().openMenu(item, true);
        ShadowLooper.idleMainLooper();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertNotNull(wait.findViewById(R.id.loNetfunnelMessage));
        assertFalse(String.valueOf(web().getLastLoadedUrl()).contains("/menu/PAY01"));

        Netfunnel.END();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertFalse(wait.isShowing());
        assertTrue(web().getLastLoadedUrl().contains("/menu/PAY01"));
    }

    // the SAS engine the main screen set up runs a script and its result message reaches the page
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
