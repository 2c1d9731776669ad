package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.ArrayList;
import java.util.List;

import kr.co.cynenia.fpms.FPMSCommander;
import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.FpmsUnregisterTask;
import app.ui.MainHandler;

/** The web page registers and unregisters this device for push, and gets its push device id. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> scripts = new ArrayList<>();
    private LocalFpmsServer server;
    private KNBJSInterface bridge;

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
        MainHandler.ensureHandler();
        bridge = new KNBJSInterface(app, PushTestSupport.page(scripts));
        FirebaseInstanceId.issueToken("token-1");
    }

    @After
    public void tearDown() {
        FirebaseInstanceId.issueToken(null);
        server.stop();
    }

    @Test
    public void pageRegistersUnregistersAndGetsDeviceId() {
        bridge.registerPush("");
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.memberCount());
        assertTrue(scripts.get(0).contains("\"RESULT_CODE\":\"0000\""));

        bridge.getPushDeviceId();
        ShadowLooper.idleMainLooper();
        assertTrue(scripts.get(1).contains(FPMSCommander.getDeviceId(app)));

        new FpmsUnregisterTask(bridge, "").run();
        assertEquals(0, server.memberCount());
    }
}
