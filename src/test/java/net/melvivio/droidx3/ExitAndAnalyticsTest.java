package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.tl.uic.Tealeaf;
import com.tl.uic.util.UICOnGlobalLayoutListener;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Session-replay capture stays off, and the exit dialog stops the anti-malware service. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndAnalyticsTest {

    @Test
    public void captureStaysOffAndExitStopsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DroidXEngineTest.freshEngine();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        // no analytics service: the layout listener takes no snapshot and queues no screen log
        assertFalse(Tealeaf.isEnabled());
        View root = main.findViewById(android.R.id.content);
        UICOnGlobalLayoutListener layout = new UICOnGlobalLayoutListener(main, root, "main");
        CountDownLatch queued = new CountDownLatch(1);
        layout.setCountDownLatch(queued);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layout);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(1, queued.getCount());

        // the anti-malware service runs; closing the main screen stops it
        ComponentName cn = DroidXLibraryManager.getServiceComponent(app);
        Intent intent = new Intent().setComponent(cn);
        DroidXLibraryService service = Robolectric.setupService(DroidXLibraryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, service.onBind(intent));
        new File(app.getFilesDir(), "pattern.dat").createNewFile();
        DroidXLibraryManager.getInstance(app).init(app, new DroidXEngineTest.Calls());
        ShadowLooper.idleMainLooper();
        assertTrue(DroidXLibraryManager.getInstance().chkProc());

        com.syneno.smart.ui.main.MainStart.open(com.syneno.smart.ui.main.MainActivity.class).pause().stop().destroy();
        assertNull(DroidXLibraryManager.getInstance());
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }
}
