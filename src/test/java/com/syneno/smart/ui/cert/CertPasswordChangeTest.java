package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;

import org.robolectric.RuntimeEnvironment;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.CertPasswordChangeFragment;
import app.ui.CompleteFragment;

@RunWith(RobolectricTestRunner.class)
public class CertPasswordChangeTest {
    private CertScreens screens;

    @Before
    public void setUp() throws Exception {
        CertScreens.storeCertificate("Hong", "old-pass-135");
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private CertPasswordChangeFragment openFor(int certIndex) {
        Bundle args = new Bundle();
        args.putInt("", certIndex);
        CertPasswordChangeFragment fragment = screens.open(CertPasswordChangeFragment.class, args);
        CertScreens.waitFor(() -> CertPasswordChangeFragment.getCertificateManager(fragment) != null);
        return fragment;
    }

    private void enter(CertPasswordChangeFragment fragment, String current, String next, String confirm) {
        fragment.onActivityResult(256, Activity.RESULT_OK, CertScreens.keypad(current));
        fragment.onActivityResult(257, Activity.RESULT_OK, CertScreens.keypad(next));
        fragment.onActivityResult(258, Activity.RESULT_OK, CertScreens.keypad(confirm));
    }

    /** Enters the passwords and shows their masks, as the keypad's masked length would. */
    private void enterShown(CertPasswordChangeFragment fragment, String current, String next, String confirm) {
        enter(fragment, current, next, confirm);
        fragment.currentPasswordView.setText("************");
        fragment.newPasswordView.setText("************");
        fragment.confirmPasswordView.setText("************");
    }

    // the keypad's masked length comes under a hidden key, so the fields stay empty and Next asks for the password
    @Test
    public void nextAsksForTheCurrentPasswordWhenTheKeypadLengthIsHidden() {
        CertPasswordChangeFragment fragment = openFor(0);
        enter(fragment, "old-pass-135", "new-pass-246", "new-pass-246");

        fragment.getView().findViewById(R.id.btn_Next).performClick();
        CertScreens.dialogShowing(R.string.cert_change_password_input_current_cert_password);
    }

    // rule: with the masked fields shown, Next changes the key password and shows the result page
    @Test
    public void nextChangesThePasswordAndShowsTheResult() throws Exception {
        CertPasswordChangeFragment fragment = openFor(0);
        enterShown(fragment, "old-pass-135", "new-pass-246", "new-pass-246");

        fragment.getView().findViewById(R.id.btn_Next).performClick();

        assertNotNull(screens.shown(CompleteFragment.class));
        CertificateManager store = new CertificateManager(RuntimeEnvironment.getApplication());
        assertTrue(store.checkSignCertPassword(0, "new-pass-246".toCharArray(), 1));
        assertFalse(store.checkSignCertPassword(0, "old-pass-135".toCharArray(), 1));
    }

    // rule: a wrong current password is refused with the attempts left
    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        CertPasswordChangeFragment fragment = openFor(0);
        enterShown(fragment, "not-the-pass", "new-pass-246", "new-pass-246");

        fragment.getView().findViewById(R.id.btn_Next).performClick();

        CertScreens.dialogShowing(R.string.cert_wrong_cert_password);
        assertTrue(new CertificateManager(RuntimeEnvironment.getApplication())
                .checkSignCertPassword(0, "old-pass-135".toCharArray(), 1));
    }

    // rule: when the KM key does not open with the current password, the change fails and the sign key
    // keeps the current password
    @Test
    public void failedKmKeyChangeLeavesTheSignKey() throws Exception {
        CertificateManager store = new CertificateManager(RuntimeEnvironment.getApplication());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        Files.write(new File(store.getCertList().get(0).path, CertificateManager.KM_KEY).toPath(),
                CertificateManager.encryptPrivateKey(generator.generateKeyPair().getPrivate(), "other-pass".toCharArray()));
        CertPasswordChangeFragment fragment = openFor(0);
        enterShown(fragment, "old-pass-135", "new-pass-246", "new-pass-246");

        fragment.getView().findViewById(R.id.btn_Next).performClick();

        assertTrue(new CertificateManager(RuntimeEnvironment.getApplication())
                .checkSignCertPassword(0, "old-pass-135".toCharArray(), 1));
    }
}
