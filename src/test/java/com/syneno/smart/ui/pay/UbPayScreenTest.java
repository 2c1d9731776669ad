package com.syneno.smart.ui.pay;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.seldanex.android.ubpay.dao.MocaDAO;
import com.seldanex.android.ubpay.module.FinancialInstitutionManager;
import com.seldanex.android.ubpay.mubmodule.UBMainActivity;
import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.cert.TokenTable;
import app.cert.UrlConstants;
import app.ui.AppConfig;
import local.server.LocalBankServer;
import local.server.UbPayMessageServer;

/** The UBPay screen: started from the app's runnable, and how far UBMainActivity gets. */
@RunWith(RobolectricTestRunner.class)
public class UbPayScreenTest {
    private LocalBankServer server;
    private UbPayMessageServer messages;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        messages = new UbPayMessageServer();
        AppConfig.serverUrl = server.getBaseUrl();
        AppConfig.inProgress = false;
        controller = MainStart.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.close();
        messages.close();
        MocaDAO.getInstance().setSerialNumber("");
        MocaDAO.getInstance().setPhoneAuthority(null);
    }

    // a payment handed to the app starts the UBPay screen in scheme-payment mode; the screen's
    // start stops where it looks its layout up by a hidden name (its embedded keypad is set up after that)
    @Test
    public void paymentFromTheAppOpensTheUbPayScreen() {
        controller.newIntent(new Intent().putExtra("", "pay=1"));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UBMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(UBModule.MODE_SCHEME_PAYMENT, MocaDAO.getInstance().getLaunchMode());

        try {
            Robolectric.buildActivity(UBMainActivity.class, started).create();
            fail("the screen's layout is looked up by a hidden name");
        } catch (Resources.NotFoundException e) {
            assertTrue(e.getMessage().contains("0x0"));
        }
    }

    // a screen opened by an NFC tag's text record pays with the record's text
    @Test
    public void nfcTagTextIsThePaymentData() {
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] {new NdefMessage(NdefRecord.createTextRecord("en", "pay=2"))});
        Activity screen = Robolectric.buildActivity(Activity.class, tag).setup().get();
        WebView page = new WebView(screen);
        screen.setContentView(page);
        UBModule.getUBModule().load(screen, page, 0);
        UBModule.getUBModule().checkNFCStart(screen);
        ShadowLooper.idleMainLooper();
        assertEquals(TokenTable.lookup("") + "pay=2", shadowOf(page).getLastLoadedUrl());
    }

    // the user-state check the screen runs on resume: a signed-up device is checked with the UBPay
    // message server (telegrams 13 then 11) and the screen goes on; an unknown device does not
    @Test
    public void userStateCheckAgainstTheMessageServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        UrlConstants.messageServerUrl = messages.getUrl();
        UBModule.getUBModule().initModule(app);
        MocaDAO dao = MocaDAO.getInstance(app);
        dao.setSerialNumber(messages.addUser("dev-1", "20260101", "088"));
        dao.setPhoneAuthority("1");

        final boolean[] goesOn = {false};
        UBModule.getUBpayModuleInstance().checkUserState(() -> goesOn[0] = true);
        waitFor(() -> goesOn[0]);
        assertEquals("088", FinancialInstitutionManager.getInstance().getFinancialInstitution().get(0).getpOrgC());
        assertEquals(13, messages.getTelegrams().get(0).getInt("opcode"));
        assertEquals(11, messages.getTelegrams().get(1).getInt("opcode"));

        goesOn[0] = false;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-2");
        UBModule.getUBpayModuleInstance().checkUserState(() -> goesOn[0] = true);
        waitFor(() -> messages.getTelegrams().size() == 3);
        ShadowLooper.idleMainLooper();
        assertFalse(goesOn[0]);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
