package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.daldator.service.DaldatorService;
import com.daldator.stock.DaldatorLibrary;
import com.lordara.xsafe.cert.CertificateManager;
import com.melvivio.nfilter.NFilter;
import com.syneno.csb.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.CertFragment2;
import app.ui.LoginFragment;

/** The companion USIM-certificate app installed and its service bound, as Android binds it. */
@RunWith(RobolectricTestRunner.class)
public class UsimCertTest {
    private Application app;
    private DaldatorService usim;
    private CertScreens screens;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo daldator = new PackageInfo();
        daldator.packageName = "com.daldator";
        shadowOf(app.getPackageManager()).installPackage(daldator);
        Intent bind = new Intent("com.daldator.connect").setPackage("com.daldator");
        usim = Robolectric.setupService(DaldatorService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.daldator", DaldatorService.class.getName()), usim.onBind(bind));
        screens = new CertScreens();
        NFilter.initalize();
    }

    @After
    public void tearDown() {
        screens.close();
        NFilter.initalize();    // what the keypad activity does when it closes
    }

    private void lineNumber() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
    }

    // a stored certificate copied to the USIM, its user not yet a member: opening the login connects the
    // service and verifies the app; the join is asked for, and once joined the USIM row shows. Its keypad (258)
    // gives the PIN, which is kept
    @Test
    public void loginShowsTheUsimRowOnceJoined() throws Exception {
        usim.certificates.add(CertScreens.storeCertificate("Kim", "pw-1").getEncoded());
        lineNumber();
        LoginFragment login = screens.open(LoginFragment.class, new Bundle());

        CertScreens.confirm(CertScreens.dialogShowing(R.string.daldator_common_result_fail_unuser_cert));
        CertScreens.waitFor(() -> login.daldatorCertLayout != null && login.daldatorCertLayout.getVisibility() == View.VISIBLE);
        assertFalse(login.loadingDialog.isShowing());

        login.daldatorCertLayout.performClick();
        ShadowActivity.IntentForResult keypad = shadowOf(screens.main()).getNextStartedActivityForResult();
        assertEquals(258, keypad.requestCode & 0xFFFF);
        screens.main().onActivityResult(keypad.requestCode, Activity.RESULT_OK, CertScreens.keypad("123456"));
        assertEquals("123456", login.certPin);
    }

    // the page's sign screen, with no certificate on the phone, offers the USIM's once its user has joined
    @Test
    public void signScreenOffersTheUsimCertificate() throws Exception {
        // copied to the USIM, then deleted from the phone
        usim.certificates.add(CertScreens.storeCertificate("Lim", "pw-2").getEncoded());
        CertificateManager phone = new CertificateManager(app);
        phone.deleteUserCert(phone.getCertList().get(0).index);
        lineNumber();
        ((KNBJSInterface) shadowOf((WebView) screens.main().findViewById(R.id.webView)).getJavascriptInterface(""))
                .openCertSign(CertCopyIntroFragment.class.getSimpleName());
        CertFragment2 sign = (CertFragment2) screens.shown(CertFragment2.class);

        CertScreens.confirm(CertScreens.dialogShowing(R.string.daldator_common_result_fail_unuser_cert));
        CertScreens.waitFor(() -> sign.view.getVisibility() == View.VISIBLE);
        assertFalse(sign.loadingDialog.isShowing());
    }

    // without a line number the service cannot tell its user: the connect fails at once with the code's alert
    @Test
    public void withoutALineNumberTheConnectFails() {
        LoginFragment login = screens.open(LoginFragment.class, new Bundle());
        // (the login's code-guard progress shows after it)
        String failed = app.getResources().getResourceEntryName(R.string.daldator_common_result_fail);
        CertScreens.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && CertScreens.shows(d.getWindow().getDecorView(), failed)));
        assertFalse(login.loadingDialog.isShowing());
        assertFalse(login.daldatorEnabled);
    }

    // a connect answered after its timeout is reported once, as the timeout's failure
    @Test
    public void anAnswerAfterTheTimeoutIsNotReportedAgain() throws Exception {
        List<Integer> reported = new CopyOnWriteArrayList<>();
        DaldatorLibrary.acnn.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DaldatorLibrary.DALDATOR_CONNECT_RES) reported.add(msg.arg1);
            }
        });
        lineNumber();
        DaldatorLibrary.setNetworkTimeout(0);
        try {
            DaldatorLibrary.acnn.daldatorConnect(app);
            Thread.sleep(100);      // the timeout passes before the service is bound
            CertScreens.waitFor(() -> !reported.isEmpty());
            Thread.sleep(300);      // the service's late answer (not a member)
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(0), reported);
        } finally {
            DaldatorLibrary.setNetworkTimeout(10 * 1000);
            DaldatorLibrary.acnn.daldatorDisconnect();
        }
    }
}
