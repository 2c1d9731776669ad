package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.melvivio.antivirus.DroidxRooting;

import java.io.File;

import net.melvivio.d3o.co.EngineCore;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The engine's rooting checks and the companion-app check report this machine as it is. */
@RunWith(RobolectricTestRunner.class)
public class RootingCheckTest {
    private Application app;
    private DroidXLibraryService service;
    private DroidXLibraryManager manager;
    private final DroidXEngineTest.Calls calls = new DroidXEngineTest.Calls();

    @Before
    public void startEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ComponentName cn = DroidXLibraryManager.getServiceComponent(app);
        Intent intent = new Intent().setComponent(cn);
        service = Robolectric.setupService(DroidXLibraryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, service.onBind(intent));
        new File(app.getFilesDir(), "pattern.dat").createNewFile();
        DroidXEngineTest.freshEngine();
        manager = DroidXLibraryManager.getInstance(app);
        manager.init(app, calls);
        ShadowLooper.idleMainLooper();
        assertEquals("init 0", calls.log.get(0));
    }

    @After
    public void stop() {
        manager.stopService();
    }

    @Test
    public void rootingChecksReportThisMachine() throws Exception {
        int expected = EngineCore.findRootingTraces(app).isEmpty() ? 0 : -1;

        manager.runRootingCheck();
        assertEquals("root " + expected, calls.log.get(1));

        DroidXLibraryService.getScanController(service).checkRootingEx();
        DroidXEngineTest.waitFor(calls.log, 3);
        assertEquals(expected == 0, "root 0".equals(calls.log.get(2)));

        // the companion protection app is not installed here: the keypad's check gives false
        Activity keypad = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new DroidxRooting(keypad).rooting(true));
    }

    @Test
    public void aBuildSignedWithTestKeysIsFlagged() {
        String tags = Build.TAGS;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        try {
            manager.runRootingCheck();
            assertNotEquals("root 0", calls.log.get(1));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }
}
