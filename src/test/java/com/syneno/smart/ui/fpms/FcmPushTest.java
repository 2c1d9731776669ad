package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.syneno.smart.ui.fpms.fcm.FcmInstanceIdService;
import com.syneno.smart.ui.fpms.fcm.FcmMessagingService;

import kr.co.cynenia.fpms.FPMSSdk;
import local.server.LocalFpmsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ui.PushUtils;

/**
 * A push the cloud delivers (FCM data) is queued to the push service, which fetches its detail
 * from the push server before handing it on; a refreshed token is kept for later use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTestSupport.CapturingJobScheduler.class)
public class FcmPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFpmsServer server;

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
    }

    @After
    public void tearDown() {
        FirebaseInstanceId.issueToken(null);
        server.stop();
    }

    @Test
    public void refreshedTokenIsKept() {
        FirebaseInstanceId.issueToken("token-1");
        Robolectric.setupService(FcmInstanceIdService.class).onTokenRefresh();
        FirebaseInstanceId.issueToken(null);
        assertEquals("token-1", PushUtils.getPushToken(app));
    }

    @Test
    public void cloudPushIsFetchedFromThePushServer() throws Exception {
        FPMSSdk.startService("member-1", KNBPushService.class);
        String id = server.storeMessage("title", "text");
        Bundle data = new Bundle();
        data.putString("_H", new JSONObject().put("TYPE", "PUSH").put("MSG_ID", id).toString());
        data.putString("_A", new JSONObject().put("TITLE", "title").toString());

        // the cloud delivers the message to the app's messaging service
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        Intent work = PushTestSupport.queuedWork("fromFCM");
        Robolectric.setupService(KNBPushService.class).onHandleWork(work);

        assertTrue(PushTestSupport.await(() -> server.receivedIds().contains(id)));
    }
}
