package dorlato.codeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;

import java.security.MessageDigest;

import dorlato.codeguard.agent.CodeGuardServer;
import dorlato.codeguard.agent.CodeGuardTask;
import net.melvivio.ap.SharedLibCompare;
import com.syneno.smart.ui.main.MainActivity;
import app.ui.AppConfig;
import app.ui.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The code-guard token exchange as the login screen runs it, and the native-library compare. */
@RunWith(RobolectricTestRunner.class)
public class CodeGuardTest {
    private Application app;
    private CodeGuardServer server;
    private String signatureDigest;

    @Before
    public void signApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray())) {
            sb.append(String.format("%02x", b & 0xff));
        }
        signatureDigest = sb.toString();
    }

    @After
    public void stopServer() {
        AppConfig.serverUrl = "";
        server.stop();
    }

    /** The login screen opens: its code guard starts (message 4609) and its answer comes back as 4610. */
    private CodeGuardTask runCheck() throws Exception {
        AppConfig.inProgress = false;
        AppConfig.serverUrl = server.getUrl();   // the server address setting; the path after it is hidden
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.launchFragment(LoginFragment.class, new Bundle());
        ShadowLooper.idleMainLooper();
        LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        for (int i = 0; i < 200 && (login.codeGuardTask == null || login.codeGuardTask.getStatus() != AsyncTask.Status.FINISHED); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(login.codeGuardTask.getToken(), login.token);
        return login.codeGuardTask;
    }

    @Test
    public void theGuardIssuesATokenForTheSignedApp() throws Exception {
        server = new CodeGuardServer(app.getPackageName(), signatureDigest).start();
        CodeGuardTask task = runCheck();
        assertEquals(0, task.getStatusCode());
        assertNotNull(task.getToken());
        // no native library differs from the APK's copy
        assertEquals(0, SharedLibCompare.integrityCheckSo(app));
    }

    @Test
    public void anotherSigningKeyGetsNoToken() throws Exception {
        server = new CodeGuardServer(app.getPackageName(), "00" + signatureDigest.substring(2)).start();
        CodeGuardTask task = runCheck();
        assertEquals(2, task.getStatusCode());
        assertNull(task.getToken());
    }

    /** The main screen asks for its own token when it opens and sends the configuration again with it (4610). */
    @Test
    public void mainScreenSendsTheConfigurationAgainWithItsToken() throws Exception {
        server = new CodeGuardServer(app.getPackageName(), signatureDigest).start();
        AppConfig.serverUrl = server.getUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && main.codeGuardTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
        }
        assertNotNull(main.codeGuardTask.getToken());
        android.app.Dialog alert = null;
        for (int i = 0; i < 200 && alert == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        // the guard's address answers the configuration with its own JSON, which the app cannot read
        assertNotNull(alert);
    }
}
