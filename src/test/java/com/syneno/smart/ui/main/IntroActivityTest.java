package com.syneno.smart.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syneno.csb.R;
import com.syneno.smart.comm.KNBApplication;

import java.io.File;
import java.util.List;

import net.melvivio.d3o.co.EngineCore;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import app.ui.AppConfig5;
import local.server.LocalBankServer;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private LocalBankServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBankServer();
    }

    @After
    public void stopServer() {
        server.close();
        if (DroidXLibraryManager.getInstance() != null) {
            DroidXLibraryManager.getInstance().stopService();
        }
    }

    /** The host binds the anti-malware library service, as Android would. */
    private static void hostTheEngineService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = DroidXLibraryManager.getServiceComponent(app);
        Intent intent = new Intent().setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                Robolectric.setupService(DroidXLibraryService.class).onBind(intent));
    }

    private ActivityController<IntroActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup();
    }

    private void waitForRequests(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.getRequests().size() < count; i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The shown dialog with the text, waiting for it a while. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                    return dialog;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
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

    private void startWithServerAddress(IntroActivity intro, String address) {
        ((EditText) intro.findViewById(R.id.et_ServerAddress)).setText(address);
        intro.findViewById(R.id.btn_ServerStart).performClick();
    }

    @Test
    public void launcherStartsTheIntroWithItsStartOptions() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KNBApplication);
        try (ActivityController<IntroActivity> c = launch()) {
            IntroActivity intro = c.get();
            assertNotNull(intro.findViewById(R.id.tv_IntroStatus));
            assertEquals(View.VISIBLE, intro.findViewById(R.id.iv_IntroLogo).getVisibility());
            assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_IntroOptions).getVisibility());
        }
    }

    @Test
    public void serverAddressStartsTheConfigDownload() throws Exception {
        server.put("/", "{}");
        try (ActivityController<IntroActivity> c = launch()) {
            startWithServerAddress(c.get(), server.getBaseUrl() + "/");
            waitForRequests(2);
            assertEquals(server.getBaseUrl() + "/", AppConfig.serverUrl);
            List<LocalBankServer.Request> requests = server.getRequests();
            assertEquals("GET", requests.get(0).method);
            assertEquals("POST", requests.get(1).method);
            assertNotNull(dialogShowing(c.get().getString(R.string.fail_get_app_config_data_test)));
        }
    }

    @Test
    public void emptyServerAddressIsRefused() throws Exception {
        try (ActivityController<IntroActivity> c = launch()) {
            startWithServerAddress(c.get(), "");
            ShadowLooper.idleMainLooper();
            assertNotNull(((EditText) c.get().findViewById(R.id.et_ServerAddress)).getError());
            assertTrue(server.getRequests().isEmpty());
        }
    }

    @Test
    public void startOptionsSetTheAppSettings() {
        try (ActivityController<IntroActivity> c = launch()) {
            IntroActivity intro = c.get();
            boolean verified = AppConfig.verified;
            ((CompoundButton) intro.findViewById(R.id.sw_Verified)).toggle();
            assertEquals(!verified, AppConfig.verified);
            ((Spinner) intro.findViewById(R.id.sp_AppType)).setSelection(1);
            ShadowLooper.idleMainLooper();
            assertEquals(AppConfig5.AppType.ALTERNATE, AppConfig.appType);

            ((EditText) intro.findViewById(R.id.et_MenuUrl)).setText(server.getBaseUrl());
            intro.findViewById(R.id.btn_MenuAdd).performClick();
            ViewGroup list = intro.findViewById(R.id.ll_MenuList);
            assertEquals(1, list.getChildCount());
            assertTrue(shows(list, server.getBaseUrl()));
        }
    }

    @Test
    public void startChecksRunTheEngineAndTheRootingCheck() throws Exception {
        hostTheEngineService();
        Application app = RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "config").createNewFile();
        AppConfig.flagged = true;
        try (ActivityController<IntroActivity> c = launch()) {
            ShadowLooper.idleMainLooper();
            TextView status = c.get().findViewById(R.id.tv_IntroStatus);
            assertEquals(c.get().getString(R.string.check_rooting), status.getText().toString());
            assertEquals(!EngineCore.findRootingTraces(app).isEmpty(), AppConfig.flagged);
        }
    }

    @Test
    public void engineThatCannotStartEndsTheApp() throws Exception {
        try (ActivityController<IntroActivity> c = launch()) {
            androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog)
                    dialogShowing(c.get().getString(R.string.cannot_get_permission_vaccine));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(c.get().isFinishing());
        }
    }
}
