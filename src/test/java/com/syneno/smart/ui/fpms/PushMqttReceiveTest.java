package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.cynenia.fpms.FPMSMqttJobService;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.fpms.FPMSService;
import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.ui.CertLogger;

/**
 * The push service connects to the MQTT broker, subscribes to the member's topic and hands a
 * published push to KNBPushService. The service checks the message under a hidden key, so it is
 * neither stored nor shown nor acknowledged: the job stops there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTestSupport.CapturingJobScheduler.class)
public class PushMqttReceiveTest {
    private final Server broker = new Server();
    private final CountDownLatch subscribed = new CountDownLatch(1);
    private LocalFpmsServer server;

    @Before
    public void setUp() throws Exception {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "1883");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "push-test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                if (msg.getTopicFilter().contains("member-1")) {
                    subscribed.countDown();
                }
            }
        }));
        server = PushTestSupport.startApp();
        server.connectBroker("tcp://127.0.0.1:1883");
    }

    @After
    public void tearDown() {
        FPMSSdk.stopService();
        CertLogger.setLogLevel(CertLogger.LEVEL_OFF);
        server.stop();
        broker.stopServer();
    }

    @Test
    public void publishedPushReachesThePushService() throws Exception {
        // a debug build's log level: the service logs the push it is handed
        CertLogger.setLogLevel(CertLogger.LEVEL_ALL);
        FPMSSdk.startService("member-1", KNBPushService.class);
        // the system runs the scheduled job
        Robolectric.setupService(FPMSMqttJobService.class).onStartJob(null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));

        String id = server.sendPush("member-1", "title", "text");
        assertTrue(PushTestSupport.await(() -> PushTestSupport.queuedWork("payload") != null));
        Intent work = PushTestSupport.queuedWork("payload");

        // the system hands the queued work to the app's push service
        Robolectric.setupService(KNBPushService.class).onHandleWork(work);
        assertTrue(PushTestSupport.await(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("PushMessage{type=PUSH, id=" + id + ","))));
        assertTrue(server.receivedIds().isEmpty());
    }

    /** Messages the user has seen are marked read at the push server (read topic). */
    @Test
    public void seenMessagesAreMarkedRead() throws Exception {
        FPMSSdk.startService("member-1", KNBPushService.class);
        Robolectric.setupService(FPMSMqttJobService.class).onStartJob(null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));

        // what PushUtils.handlePushMessages does with the ids of the notified pushes
        FPMSService.readMessageFromPush(new String[]{"7", "8"});
        assertTrue(PushTestSupport.await(() -> server.readIds().containsAll(java.util.Arrays.asList("7", "8"))));
    }
}
