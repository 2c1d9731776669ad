package com.syneno.smart.ui.pay;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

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
import app.ui.BarcodeResultHandler;
import app.ui.CertSignFragment;
import app.ui.PaymentQrFragment;
import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.common.SASException;
import kr.or.kftc.api.bankpay.BankPay;
import local.server.LocalBankServer;

/** Rules and error paths the payment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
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

    // the payment code is valid for 120 s: then the countdown is over and the user is told so
    @Test
    public void paymentCodeExpiresAfterTwoMinutes() {
        bridge().openPaymentQr("q", "b", "1000", "shop", "8801234567890");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        PaymentQrFragment fragment = (PaymentQrFragment) main().getSupportFragmentManager()
                .findFragmentByTag(PaymentQrFragment.class.getSimpleName());

        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals(1, PaymentQrFragment.getRemainingSeconds(fragment));
        assertNull(ShadowDialog.getLatestDialog());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, PaymentQrFragment.getRemainingSeconds(fragment));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertNotNull(expired);
        assertTrue(expired.isShowing());
    }

    // bank pay with an empty action cancels the payment at the network instead of opening the card screen
    @Test
    public void emptyBankPayActionCancels() {
        bridge().initBankPay("tag1");
        ShadowLooper.idleMainLooper();
        main().evaluateScript("before-cancel");
        bridge().openBankPay("", "ORD1", "Hong", "088", "110-1", "1000", "memo", "cb", "");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertNull(main().getSupportFragmentManager().findFragmentByTag(CertSignFragment.class.getSimpleName()));
        assertTrue(web().getLastEvaluatedJavascript().contains(BankPay.MESSAGE_NETWORK_UNAVAILABLE));
    }

    // a scanned code that is not 6 digits is refused and nothing goes to the page
    @Test
    public void scannedCodeOfWrongLengthIsRefused() {
        bridge().openBankPay("pay", "ORD1", "Hong", "088", "110-1", "1000", "memo", "cb", "");
        ShadowLooper.idleMainLooper();
        main().getSupportFragmentManager().executePendingTransactions();
        CertSignFragment fragment = (CertSignFragment) main().getSupportFragmentManager()
                .findFragmentByTag(CertSignFragment.class.getSimpleName());
        CertSignFragment.getBeepManager(fragment).setBeepEnabled(false); // the scan sound is off

        new BarcodeResultHandler(fragment).barcodeResult(
                new BarcodeResult(new Result("12345", null, null, BarcodeFormat.QR_CODE), null));
        ShadowLooper.idleMainLooper();
        assertNull(web().getLastEvaluatedJavascript());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    // the card pay screen's scanner stops while the app is away and scans again once it is back
    @Test
    public void scannerStartsAgainWhenTheAppComesBack() {
        bridge().openBankPay("pay", "ORD1", "Hong", "088", "110-1", "1000", "memo", "cb", "");
        ShadowLooper.idleMainLooper();
        main().getSupportFragmentManager().executePendingTransactions();
        CertSignFragment fragment = (CertSignFragment) main().getSupportFragmentManager()
                .findFragmentByTag(CertSignFragment.class.getSimpleName());

        controller.pause();
        assertTrue(CertSignFragment.getBarcodeView(fragment).getBarcodeView().isCameraClosed());
        controller.resume();
        assertFalse(CertSignFragment.getBarcodeView(fragment).getBarcodeView().isCameraClosed());
    }

    // the SAS engine refuses a job description that is not JSON
    @Test
    public void sasEngineRefusesInputThatIsNotJson() {
        try {
            BaseMainActivity.sasManager.run(0, "not json");
            fail();
        } catch (SASException e) {
            assertEquals(SASManager.ERROR_INPUT, e.getErrorCode());
        }
    }
}
