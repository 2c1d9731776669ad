package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;

import app.ui.AppConfig;
import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;
import app.ui.CertIssueFragment;
import app.ui.CertIssueFragment2;
import app.ui.CertRenewTask;
import local.server.LocalCaServer;

@RunWith(RobolectricTestRunner.class)
public class CertIssueTest {
    private LocalCaServer ca;
    private CertScreens screens;

    @Before
    public void setUp() throws Exception {
        ca = new LocalCaServer();
        CertScreens.config("caHost", ca.getHost());
        CertScreens.config("caPort", String.valueOf(ca.getPort()));
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
        ca.close();
    }

    private CertificateManager store() {
        return new CertificateManager(RuntimeEnvironment.getApplication());
    }

    // issue: the page's reference number opens the issue screen; with the new password entered the
    // CA issues a certificate for a key made on the phone and it is saved under that password
    @Test
    public void issueGetsACertificateFromTheCa() throws Exception {
        ca.register("20261214001", "20261214001", "Hong Gildong");
        Bundle args = new Bundle();
        args.putString("", "20261214001");
        CertIssueFragment fragment = screens.open(CertIssueFragment.class, args);
        CertScreens.waitFor(() -> CertIssueFragment.getCertManager(fragment) != null);
        fragment.onActivityResult(0x101, Activity.RESULT_OK, CertScreens.keypad("Issue#Pass2468"));
        fragment.onActivityResult(0x102, Activity.RESULT_OK, CertScreens.keypad("Issue#Pass2468"));
        fragment.newPasswordView.setText("**************");
        fragment.confirmPasswordView.setText("**************");

        fragment.getView().findViewById(R.id.btn_Next).performClick();

        CertScreens.waitFor(() -> store().getUserCertLists().length == 1);
        X509Certificate cert = store().viewCertificateInfo(0);
        assertTrue(cert.getSubjectX500Principal().getName().contains("CN=Hong Gildong"));
        cert.verify(ca.getCaCertificate().getPublicKey());
        assertTrue(store().checkSignCertPassword(0, "Issue#Pass2468".toCharArray(), 1));
        assertEquals(cert.getSerialNumber().toString(), AppConfig.callbackCode);
    }

    // issue rule: a password with a run of sequential characters is refused before the CA is asked
    @Test
    public void sequentialPasswordIsRefused() {
        Bundle args = new Bundle();
        args.putString("", "20261214002");
        CertIssueFragment fragment = screens.open(CertIssueFragment.class, args);
        fragment.onActivityResult(0x101, Activity.RESULT_OK, CertScreens.keypad("abcd135790"));
        fragment.onActivityResult(0x102, Activity.RESULT_OK, CertScreens.keypad("abcd135790"));
        fragment.newPasswordView.setText("**********");
        fragment.confirmPasswordView.setText("**********");

        fragment.getView().findViewById(R.id.btn_Next).performClick();

        CertScreens.dialogShowing(R.string.cert_issue_wrong_new_cert_password_continuous);
        assertEquals(0, store().getUserCertLists().length);
    }

    // renew: the renew screen looks the certificate up by the page's serial filter, a hidden name, and
    // says it cannot find it; the renewal task itself renews with the CA named in the certificate
    @Test
    public void renewReplacesTheCertificateThroughItsCa() throws Exception {
        ca.register("20261214003", "20261214003", "Kim Renew");
        CMPResult issued = new INIPluginCertHandler().IssueCertificate(ca.getHost(), ca.getPort(),
                "20261214003", "20261214003", "Old#Pass13579".toCharArray(), 1, 1);
        store().saveCertificate(issued.getX509UserCert(), issued.getEncPrivateKey());
        X509Certificate old = store().viewCertificateInfo(0);

        CertIssueFragment2 renew = screens.open(CertIssueFragment2.class, new Bundle());
        CertScreens.dialogShowing(R.string.cert_renew_fail_cert_info);

        CertIssueFragment2.setCertIndex(renew, 0);
        CertIssueFragment2.setCertType(renew, "1");
        CertIssueFragment2.setCertVersion(renew, 365);
        CertIssueFragment2.setNewPassword(renew, "New#Pass24680");
        AppConfig.lastResult = "Old#Pass13579";
        new CertRenewTask(renew, null).execute();

        CertScreens.waitFor(() -> !old.equals(store().viewCertificateInfo(0)));
        X509Certificate renewed = store().viewCertificateInfo(0);
        assertEquals(old.getSubjectX500Principal(), renewed.getSubjectX500Principal());
        assertNotEquals(old.getPublicKey(), renewed.getPublicKey());
        assertTrue(store().checkSignCertPassword(0, "New#Pass24680".toCharArray(), 1));
    }
}
