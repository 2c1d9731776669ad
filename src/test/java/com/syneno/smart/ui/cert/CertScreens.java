package com.syneno.smart.ui.cert;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.smart.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.ui.AppConfig;
import app.ui.CertFragment;

/** The main screen with a certificate screen opened on it, the way the page's bridge opens them. */
final class CertScreens {
    final ActivityController<MainActivity> controller;

    CertScreens() {
        AppConfig.inProgress = false;
        controller = MainStart.open(MainActivity.class);
    }

    MainActivity main() {
        return controller.get();
    }

    <T extends CertFragment> T open(Class<T> screen, Bundle args) {
        main().launchFragment(screen, args);
        ShadowLooper.idleMainLooper();
        Fragment fragment = main().getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
        assertNotNull(screen.getSimpleName() + " not shown", fragment);
        return screen.cast(fragment);
    }

    Fragment shown(Class<? extends Fragment> screen) {
        ShadowLooper.idleMainLooper();
        return main().getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
    }

    void close() {
        // the activity is left as it is: closing pauses the open screen, and some screens look up
        // a system service by a hidden name when they pause
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static boolean shows(View view, String text) {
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

    /** Waits for a dialog showing the given string (string values are their own names). */
    static Dialog dialogShowing(int stringId) {
        String text = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(stringId);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A user certificate with its key under the password, saved in the app's certificate store. */
    static X509Certificate storeCertificate(String user, String password) throws Exception {
        BouncyCastleProvider provider = new BouncyCastleProvider();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", provider);
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + user + ",O=TestCA,C=KR");
        Date now = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().setProvider(provider).getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 60000L),
                        new Date(now.getTime() + 86400000L * 365), name, keys.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(provider).build(keys.getPrivate())));
        Context context = RuntimeEnvironment.getApplication();
        new CertificateManager(context).saveCertificate(cert, CertificateManager.encryptPrivateKey(keys.getPrivate(), password.toCharArray()));
        return cert;
    }

    /** Sets one value of the downloaded app configuration (what AppConfig4.parseConfig stores). */
    static void config(String field, String value) {
        try {
            java.lang.reflect.Field f = app.ui.AppConfig4.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(app.ui.AppConfig4.getInstance(), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A keypad result as the screens read it (the keypad's result keys are hidden names). */
    static android.content.Intent keypad(String value) {
        return new android.content.Intent().putExtra("", value);
    }

    /** Clicks the positive button of the latest app dialog. */
    static void confirm(Dialog dialog) {
        dialog.findViewById(com.syneno.csb.R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
    }
}
