package net.melvivio.droidx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melvivio.d3o.service.ScanController;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** An infected app found by a scan is notified and offered for removal; the file removal dialog. */
@RunWith(RobolectricTestRunner.class)
public class RemovalDialogsTest {

    @Test
    public void infectedAppIsNotifiedAndItsUninstallIsAsked() {
        Application app = RuntimeEnvironment.getApplication();
        DroidXEngineTest.freshEngine();
        PackageInfo infected = new PackageInfo();
        infected.packageName = "com.example.infected";
        shadowOf(app.getPackageManager()).installPackage(infected);
        DroidXLibraryService service = Robolectric.setupService(DroidXLibraryService.class);
        DroidXEngineTest.Calls calls = new DroidXEngineTest.Calls();
        service.setDXCallbackListener(calls);

        // the engine reports one infected app for the scan of the installed apps
        ScanController controller = DroidXLibraryService.getScanController(service);
        service.initializeDroidXService();
        controller.startScan(17, null, false);
        ScanResult found = new ScanResult();
        found.setPackageName("com.example.infected");
        found.setResultCode(1);
        List<ScanResult> results = new ArrayList<>();
        results.add(found);
        controller.onScanComplete(results);

        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification("com.example.infected".hashCode());
        assertNotNull(n);
        assertEquals(2, n.actions.length);
        Intent remove = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationActionIntentService.class.getName(), remove.getComponent().getClassName());

        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogUnInstall.class.getName(), dialogIntent.getComponent().getClassName());
        ActivityController<DialogUnInstall> dialog = Robolectric.buildActivity(DialogUnInstall.class, dialogIntent).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent uninstall = shadowOf(dialog.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.example.infected", uninstall.getData().getSchemeSpecificPart());

        // the app is still there after the uninstall screen: the dialog closes and reports it left
        shadowOf(dialog.get()).receiveResult(uninstall, 0, null);
        assertTrue(dialog.get().isFinishing());
        assertEquals("malware 1", calls.log.get(calls.log.size() - 1));
    }

    @Test
    public void fileRemovalTreatsEveryStoredPathAsAnAppArchive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DroidXEngineTest.freshEngine();
        DroidXLibraryService service = Robolectric.setupService(DroidXLibraryService.class);
        DroidXEngineTest.Calls calls = new DroidXEngineTest.Calls();
        service.setDXCallbackListener(calls);
        File infected = new File(app.getCacheDir(), "infected.bin");
        infected.createNewFile();
        ScanResult found = new ScanResult();
        found.setTargetPath(infected.getAbsolutePath());
        GlobalValues.setMalwareStore(found, 2);

        Intent intent = new Intent(app, DialogRemoveFile.class);
        DialogRemoveFile dialog = Robolectric.buildActivity(DialogRemoveFile.class, intent).setup().get();

        // the archive-prefix test uses a hidden prefix, so the plain file is skipped, not deleted,
        // and its entry, whose app is not installed, leaves the store
        assertTrue(dialog.isFinishing());
        assertTrue(infected.exists());
        assertEquals("malware 0", calls.log.get(calls.log.size() - 1));
    }
}
