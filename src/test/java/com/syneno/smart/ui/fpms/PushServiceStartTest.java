package com.syneno.smart.ui.fpms;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.syneno.smart.ui.main.MainActivity;

import java.util.HashMap;
import java.util.List;

import kr.co.cynenia.fpms.FPMSMqttJobService;
import local.server.LocalBankServer;
import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.AppConfig;
import app.ui.PrefManager;
import app.ui.PushUtils;

/**
 * Once logged in, the main screen checks the device's push registration and starts the push
 * (MQTT) service; when the device is no longer registered the check stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFpmsServer pushServer;
    private LocalBankServer bankServer;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        bankServer = new LocalBankServer();
        AppConfig.serverUrl = bankServer.getBaseUrl();
        AppConfig.inProgress = false;
        AppConfig.errorCode = -1;
        pushServer = PushTestSupport.startApp();
        main = MainStart.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        main.close();
        pushServer.stop();
        bankServer.close();
    }

    private List<JobInfo> pushJobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void pushServiceFollowsTheRegistration() {
        // the member id saved at login, under the name the main screen reads it
        PrefManager.getInstance(app).setString(androidx.interpolator.R.m(""), "member-1");
        AppConfig.logEnabled = true;

        main.get().onPushReady();
        assertTrue(pushJobs().isEmpty());

        assertEquals(1, PushUtils.registerPush(app, new HashMap<>()));
        main.get().onPushReady();
        assertEquals(1, pushJobs().size());
        assertEquals(FPMSMqttJobService.class.getName(), pushJobs().get(0).getService().getClassName());

        PushUtils.unregisterPush(app);
        main.get().onPushReady();
        assertTrue(pushJobs().isEmpty());
    }

    // the push service, once stopped, starts again, wake-up alarm and all, once registered again
    @Test
    public void pushServiceStartsAgainAfterItWasStopped() {
        PrefManager.getInstance(app).setString(androidx.interpolator.R.m(""), "member-1");
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        FPMSMqttJobService job = Robolectric.setupService(FPMSMqttJobService.class);
        assertEquals(1, PushUtils.registerPush(app, new HashMap<>()));
        main.get().onPushReady();
        job.onStartJob(null);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        PushUtils.stopPushService(app);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(1, PushUtils.registerPush(app, new HashMap<>()));
        main.get().onPushReady();
        job.onStartJob(null);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
