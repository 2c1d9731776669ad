package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.IntroActivity;

import java.io.File;

import app.ui.AppConfig;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** From the app's start: the intro starts the vaccine, its update and the rooting check. */
@RunWith(RobolectricTestRunner.class)
public class IntroVaccineTest {
    private Application app;

    @Before
    public void bindLibraryService() {
        app = RuntimeEnvironment.getApplication();
        DroidXEngineTest.freshEngine();
        ComponentName cn = DroidXLibraryManager.getServiceComponent(app);
        Intent intent = new Intent().setComponent(cn);
        DroidXLibraryService service = Robolectric.setupService(DroidXLibraryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, service.onBind(intent));
    }

    @After
    public void stop() {
        DroidXLibraryManager.getInstance(app).stopService();
    }

    private ActivityController<IntroActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup();
    }

    @Test
    public void theIntroChecksThisDeviceForRooting() throws Exception {
        new File(app.getFilesDir(), "pattern.dat").createNewFile();
        AppConfig.flagged = true;
        try (ActivityController<IntroActivity> c = launch()) {
            for (int i = 0; i < 200 && AppConfig.flagged; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // this machine has no trace of rooting
            assertFalse(AppConfig.flagged);
            TextView status = c.get().findViewById(R.id.tv_IntroStatus);
            assertEquals(c.get().getString(R.string.check_rooting), status.getText().toString());
        }
    }

    @Test
    public void aFreshInstallStopsAtTheVaccineStart() {
        try (ActivityController<IntroActivity> c = launch()) {
            ShadowLooper.idleMainLooper();
            // the engine's pattern directory has a hidden name: the empty files dir fails its check
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            TextView message = alert.findViewById(android.R.id.message);
            assertEquals(c.get().getString(R.string.cannot_get_permission_vaccine), message.getText().toString());
        }
    }
}
