package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.syneno.csb.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.security.cert.X509Certificate;

import app.ui.CertFragment2;

@RunWith(RobolectricTestRunner.class)
public class CertSignTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // the page's sign request opens the certificate list; with no certificate it offers import and issue
    @Test
    public void signScreenWithoutCertificatesOffersImportAndIssue() {
        ((KNBJSInterface) shadowOf((WebView) screens.main().findViewById(R.id.webView)).getJavascriptInterface(""))
                .openCertSign(CertCopyIntroFragment.class.getSimpleName());
        CertFragment2 fragment = (CertFragment2) screens.shown(CertFragment2.class);
        CertScreens.waitFor(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.certContentView.getVisibility());
        assertTrue(CertScreens.shows(fragment.getView(), screens.main().getString(R.string.cert_nocert_description1)));
    }

    // with the certificate chosen and its password from the keypad, the signed data (PKCS#7) goes back to
    // the screen that asked for it
    @Test
    public void signedDataGoesBackToTheAskingScreen() throws Exception {
        CertCopyIntroFragment asking = screens.open(CertCopyIntroFragment.class, new Bundle());
        Bundle args = new Bundle();
        args.putString("", CertCopyIntroFragment.class.getSimpleName());
        CertFragment2 fragment = screens.open(CertFragment2.class, args);
        // the list has loaded (empty) before the certificate is stored: a stored certificate's row is not drawn
        CertScreens.waitFor(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        X509Certificate cert = CertScreens.storeCertificate("Hong", "sign-pass-13");
        CertFragment2.setCertNo(fragment, 0);

        fragment.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad("sign-pass-13"));

        CertScreens.waitFor(() -> asking.savedState != null);
        String signed = asking.savedState.getString("");
        assertNotNull(signed);
        CMSSignedData data = new CMSSignedData(Base64.decode(signed, Base64.DEFAULT));
        SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }
}
