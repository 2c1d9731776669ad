package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvivio.d3o.co.EngineCore;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Engine start, pattern update and scan of the installed apps, from the manager the intro uses. */
@RunWith(RobolectricTestRunner.class)
public class DroidXEngineTest {
    private Application app;
    private DroidXLibraryManager manager;
    private final Calls calls = new Calls();

    /** What the library reports back, in order ("init 0", "update 0", ...). */
    static class Calls implements DroidXCallbackListenerV2 {
        final List<String> log = new ArrayList<>();

        public void updateProgress(int progress, String msg) { }
        public void callbackDetailMalware(int resultCode) { log.add("detail " + resultCode); }
        public void callbackUpdate(int err) { log.add("update " + err); }
        public void callbackRoot(int result) { log.add("root " + result); }
        public void callbackRoot(boolean result) { }
        public void callbackMalware(int result) { log.add("malware " + result); }
        public void callbackInit(int err) { log.add("init " + err); }
        public void measureUpdateEngine(String version) { }
        public void callbackMalwareResult(int num, int what, Map map) { log.add("result " + num); }
        public void callbackRealTimeMalware(int type) { }
        public void callbackEngineVersion(String[] mainVersion, String[] subVersion) { }
    }

    @Before
    public void bindLibraryService() {
        app = RuntimeEnvironment.getApplication();
        ComponentName cn = DroidXLibraryManager.getServiceComponent(app);
        assertEquals(DroidXLibraryService.class.getName(), cn.getClassName());
        Intent intent = new Intent().setComponent(cn);
        DroidXLibraryService service = Robolectric.setupService(DroidXLibraryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, service.onBind(intent));
        manager = DroidXLibraryManager.getInstance(app);
        // each test is a fresh app process for the engine
        freshEngine();
    }

    /** The engine's state is per app process; each test starts a fresh one. */
    static void freshEngine() {
        ReflectionHelpers.setStaticField(BEngineHelper.class, "engineReady", false);
        ReflectionHelpers.setStaticField(BEngineHelper.class, "initErrorCode", 0);
        GlobalValues.setNeedToRecovery(false);
    }

    /** Starts the engine the way the intro does; the engine's pattern directory (its name is hidden, so the files dir) holds files unless told. */
    private void init(boolean patternFiles) throws Exception {
        if (patternFiles) {
            new File(app.getFilesDir(), "pattern.dat").createNewFile();
        }
        manager.init(app, calls);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        EngineCore.clearPatterns();
        manager.stopService();
    }

    static void waitFor(List<String> log, int count) throws InterruptedException {
        for (int i = 0; i < 200 && log.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void engineStartsUpdatesAndScansTheInstalledApps() throws Exception {
        init(true);
        assertEquals("init 0", calls.log.get(0));
        assertTrue(manager.chkProc());

        // the network check looks the connectivity service up by a hidden name: no network, update failed
        manager.runUpdate();
        waitFor(calls.log, 2);
        assertEquals("update 1", calls.log.get(1));

        manager.runMalwareScan();
        waitFor(calls.log, 3);
        assertEquals("malware 0", calls.log.get(2));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    // a scan of a directory that isn't there ends at once, and the engine takes the next request
    @Test
    public void aMissingDirectoryLeavesTheEngineFreeForTheNextScan() throws Exception {
        init(true);
        assertFalse(new BEngineHelper().scanOneDirectory(new File(app.getFilesDir(), "missing").getPath()));

        manager.runMalwareScan();
        waitFor(calls.log, 2);
        assertEquals("malware 0", calls.log.get(1));
    }

    @Test
    public void anEmptyPatternDirectoryFailsTheStart() throws Exception {
        init(false);
        assertEquals("init 101", calls.log.get(0));
    }

    @Test
    public void anAppThePatternsNameIsNeverReportedClean() throws Exception {
        PackageInfo infected = new PackageInfo();
        infected.packageName = "com.example.infected";
        shadowOf(app.getPackageManager()).installPackage(infected);
        EngineCore.addPattern("com.example.infected");
        init(true);

        manager.runMalwareScan();
        waitFor(calls.log, 2);
        assertNotEquals("malware 0", calls.log.get(1));
    }
}
