package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import kr.co.cynenia.fpms.FPMSMqttJobService;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.fpms.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.PushUtils;

/** P1: after login the registration is checked and the push (MQTT) service started; logout stops it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceStartTest {
    private LocalFpmsServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredDeviceStartsAndStopsThePushService() {
        // the checks BaseMainActivity.initPushService makes after login
        assertEquals(2, PushUtils.isPushRegistered(app, new HashMap<>()));
        assertEquals(1, PushUtils.registerPush(app, new HashMap<>()));
        assertEquals(1, PushUtils.isPushRegistered(app, new HashMap<>()));
        FPMSSdk.startService("member-1", KNBPushService.class);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(FPMSMqttJobService.class.getName(), jobs.get(0).getService().getClassName());

        PushUtils.stopPushService(app);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
