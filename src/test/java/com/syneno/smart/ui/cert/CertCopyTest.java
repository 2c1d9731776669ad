package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.CertExportFragment;
import app.ui.CompleteFragment;
import local.server.CertRelayServer;

@RunWith(RobolectricTestRunner.class)
public class CertCopyTest {
    private CertRelayServer relay;
    private CertScreens screens;

    @Before
    public void setUp() throws Exception {
        relay = new CertRelayServer();
        CertScreens.config("downloadUrl", relay.getAppUrl());
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
        relay.close();
    }

    /** A PKCS#12 made on the "PC": exported from a store the way the app exports. */
    private String pcCertificate(String password) throws Exception {
        CertScreens.storeCertificate("PcUser", password);
        CertificateManager store = new CertificateManager(RuntimeEnvironment.getApplication());
        String p12 = store.exportCertificate_v12(0, password.toCharArray(), 1);
        store.deleteUserCert(0);
        return p12;
    }

    // the auth number typed in goes to the relay, which hands over the PC's certificate; the reply's
    // field separator is a hidden name, so the app stops at its parse-failure notice
    @Test
    public void importSendsTheAuthNumberToTheRelay() throws Exception {
        String number = relay.exportFromPc(pcCertificate("pc-pass-1357"));
        CertImportFragment fragment = screens.open(CertImportFragment.class, new Bundle());

        ((EditText) fragment.getView().findViewById(R.id.et_AuthNum)).setText(number);
        fragment.getView().findViewById(R.id.btn_OK).performClick();

        CertScreens.dialogShowing(R.string.cert_import_fail_parsing_import_result);
        assertNull(relay.importToPc(number));
    }

    // rule: the relay's data with the keypad password is saved in the store and the result page shows
    @Test
    public void importedCertificateIsSavedWithItsPassword() throws Exception {
        String p12 = pcCertificate("pc-pass-1357");
        CertImportFragment fragment = screens.open(CertImportFragment.class, new Bundle());
        CertImportFragment.setImportResult(fragment, p12);
        CertImportFragment.setImportReady(fragment, true);

        fragment.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad("pc-pass-1357"));

        CertScreens.waitFor(() -> screens.shown(CompleteFragment.class) != null);
        CertificateManager store = new CertificateManager(RuntimeEnvironment.getApplication());
        assertEquals(1, store.getUserCertLists().length);
        assertTrue(store.checkSignCertPassword(0, "pc-pass-1357".toCharArray(), 1));
    }

    // the chosen certificate is exported with its password and posted to the relay, where the PC can
    // take it; the relay's reply separator is a hidden name, so the app stops at its parse-failure notice
    @Test
    public void exportPostsTheCertificateToTheRelay() throws Exception {
        CertExportFragment fragment = screens.open(CertExportFragment.class, new Bundle());
        // the empty list is loaded first: a stored certificate's row is not drawn, its record fields are hidden
        CertScreens.waitFor(() -> fragment.noCertScroll.getVisibility() == View.VISIBLE);
        CertScreens.storeCertificate("Hong", "my-pass-2468");
        fragment.certIndex = 0;

        fragment.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad("my-pass-2468"));

        CertScreens.dialogShowing(R.string.cert_export_fail_parsing_export_result);
        String onPc = relay.importToPc(relay.lastNumber());
        assertNotNull(onPc);
        assertEquals(fragment.exportedCertData, onPc);
    }
}
