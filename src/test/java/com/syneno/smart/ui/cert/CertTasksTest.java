package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.lordara.xsafe.cert.CertificateManager;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.NFilterChar;
import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.security.cert.X509Certificate;

import app.ui.AppConfig;
import app.ui.CertFragment;
import app.ui.CertInfo2;
import app.ui.EditableFragment;
import app.ui.LoginFragment;

/** The page's sign requests run through the first commit's tasks: list, keypad, sign, answer. */
@RunWith(RobolectricTestRunner.class)
public class CertTasksTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
        AppConfig.currentScreen = null;
        NFilter.initalize();
    }

    @After
    public void tearDown() {
        screens.close();
        NFilter.initalize();    // what the keypad activity does when it closes
    }

    /** A screen waiting for an answer under the given tag (the tag the request names). */
    private CertFragment askingScreen(String tag) {
        CertFragment asking = new CertFragment();
        screens.main().getSupportFragmentManager().beginTransaction().add(asking, tag).commitNow();
        return asking;
    }

    private static int storeIndex() {
        return new CertificateManager(RuntimeEnvironment.getApplication()).getCertList().get(0).index;
    }

    /** The sign screen for a screen asking under the tag: the stored certificate picked, the password typed on the keypad. */
    private CertFragment signWithPassword(String tag, String password) {
        CertFragment asking = askingScreen(tag);
        Bundle args = new Bundle();
        args.putString("", tag);
        EditableFragment fragment = screens.open(EditableFragment.class, args);
        CertScreens.waitFor(() -> EditableFragment.getCertManager(fragment) != null);
        EditableFragment.setSelectedCert(fragment, storeIndex());

        fragment.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad(password));
        return asking;
    }

    private static void assertSignedBy(X509Certificate cert, String signed, String content) throws Exception {
        assertNotNull(signed);
        CMSSignedData data = new CMSSignedData(Base64.decode(signed, Base64.DEFAULT));
        assertEquals(content, new String((byte[]) data.getSignedContent().getContent()));
        SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    // sign: a row's click in the sign screen's list picks its certificate and opens the keypad (the row is
    // added as CertListLoadTask2 adds one; a stored certificate's row is not drawn, its record fields are hidden)
    @Test
    public void listItemClickOpensTheKeypadForThatCertificate() {
        EditableFragment fragment = screens.open(EditableFragment.class, new Bundle());
        CertScreens.waitFor(() -> fragment.certListView.getAdapter() != null);
        EditableFragment.getCertList(fragment).add(new CertInfo2(7, "", "", "", "20991231", false));

        fragment.certListView.performItemClick(new View(screens.main()), 0, 0);

        assertEquals(7, EditableFragment.getCertIndex(fragment));
        ShadowActivity.IntentForResult keypad = shadowOf(screens.main()).getNextStartedActivityForResult();
        assertEquals(NFilterChar.class.getName(), keypad.intent.getComponent().getClassName());
        assertEquals(256, keypad.requestCode);
    }

    // multi-sign: with the keypad's password the page's data is signed and handed to the screen that asked
    @Test
    public void signedDataGoesBackToTheAskingScreen() throws Exception {
        X509Certificate cert = CertScreens.storeCertificate("Lee", "sign-pass-2");
        CertFragment asking = signWithPassword("x", "sign-pass-2");

        CertScreens.waitFor(() -> asking.savedState != null);
        assertSignedBy(cert, asking.savedState.getString(""), "x");
    }

    // multi-sign: a wrong certificate password gives the error alert and no answer
    @Test
    public void wrongPasswordForTheSignShowsTheErrorAndDoesNotAnswer() throws Exception {
        CertScreens.storeCertificate("Han", "sign-pass-5");
        CertFragment asking = signWithPassword("w", "wrong-pass");

        CertScreens.dialogShowing(R.string.common_error_occurrence);
        assertNull(asking.savedState);
    }

    // sign: a request for the logged-in user's certificate while nobody is logged in is answered as failed (1026)
    @Test
    public void signWithoutLoginAnswersTheAskingScreenWithFailure() {
        AppConfig.inProgress = false;
        CertFragment asking = askingScreen("");
        Bundle args = new Bundle();
        args.putString("", "");
        screens.open(EditableFragment.class, args);

        CertScreens.confirm(CertScreens.dialogShowing(R.string.cert_sign_auth_fail_no_login));

        CertScreens.waitFor(() -> asking.savedState != null);
        assertEquals(1026, asking.savedState.getInt(""));
    }

    // login: the certificate page of the login screen lists the stored certificate; its row opens the keypad,
    // and the password logs in: the signed login goes back to the asking screen
    @Test
    public void certificateLoginSignsAndAnswers() throws Exception {
        X509Certificate cert = CertScreens.storeCertificate("Park", "login-pass-3");
        CertFragment asking = askingScreen("y");
        Bundle args = new Bundle();
        args.putString("", "y");
        LoginFragment login = screens.open(LoginFragment.class, args);
        CertScreens.waitFor(() -> login.certRows != null && login.certRows.getChildCount() == 1);
        View row = login.certRows.getChildAt(0);
        assertTrue(CertScreens.shows(row, "Park"));

        row.performClick();
        ShadowActivity.IntentForResult keypad = shadowOf(screens.main()).getNextStartedActivityForResult();
        assertEquals(NFilterChar.class.getName(), keypad.intent.getComponent().getClassName());
        assertEquals(storeIndex(), login.certIndex);
        screens.main().onActivityResult(keypad.requestCode, Activity.RESULT_OK, CertScreens.keypad("login-pass-3"));

        // the answer's keys are hidden names (one key), so its last value, done (1025), is what it holds
        CertScreens.waitFor(() -> asking.savedState != null);
        assertEquals(1025, asking.savedState.getInt(""));
        assertEquals(cert.getSerialNumber().toString(), AppConfig.currentScreen);
    }

    // login: a certificate stored while the login was away (an import, a pause) is listed when it comes back
    @Test
    public void loginListsACertificateStoredWhileItWasAway() throws Exception {
        CertScreens.storeCertificate("Jung", "pass-a");
        LoginFragment login = screens.open(LoginFragment.class, new Bundle());
        CertScreens.waitFor(() -> login.certRows != null && login.certRows.getChildCount() == 1);

        CertScreens.storeCertificate("Seo", "pass-b");
        screens.controller.pause().resume();

        CertScreens.waitFor(() -> login.certRows.getChildCount() == 2);
    }

    // login: a wrong certificate password gives the error alert and no answer
    @Test
    public void wrongPasswordShowsTheErrorAndDoesNotAnswer() throws Exception {
        CertScreens.storeCertificate("Choi", "right-pass-4");
        CertFragment asking = askingScreen("z");
        Bundle args = new Bundle();
        args.putString("", "z");
        LoginFragment login = screens.open(LoginFragment.class, args);
        CertScreens.waitFor(() -> login.certManager != null);
        login.certIndex = storeIndex();

        login.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad("wrong-pass"));

        CertScreens.dialogShowing(R.string.common_error_occurrence);
        assertNull(asking.savedState);
    }
}
