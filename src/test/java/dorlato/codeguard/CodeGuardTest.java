package dorlato.codeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import dorlato.codeguard.agent.CodeGuardServer;
import dorlato.codeguard.agent.CodeGuardTask;
import net.melvivio.ap.SharedLibCompare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** D4: the code-guard token exchange as the certificate screen runs it, and the native-library compare. */
@RunWith(RobolectricTestRunner.class)
public class CodeGuardTest {
    private Application app;
    private CodeGuardServer server;
    private String signatureDigest;
    private final List<Message> messages = new ArrayList<>();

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
        server.stop();
    }

    private CodeGuardTask runCheck() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        CodeGuardTask task = CodeGuardTask.getInstance();
        task.setAppInfo(app, "", "1.0");
        task.setServerUrl(server.getUrl() + "");
        task.setMaxTimeout(10 * 1000);
        task.setHandler(handler, 0x1202);
        task.setEtcData("");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app);
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, messages.size());
        assertEquals(4610, messages.get(0).what);
        return task;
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
}
