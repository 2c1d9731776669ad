package com.dalleria.touchen.onepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dalleria.touchen.onepass.lib.OnePassManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** FIDO login / register / key change through the OnePass app (lib.OnePassManager over OnePassConnector). */
@RunWith(RobolectricTestRunner.class)
public class OnePassLibTest {
    private Application app;
    private final List<Message> replies = new ArrayList<>();
    private final Handler appHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain(msg);
            replies.add(copy);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutTheOnePassAppTheRequestIsNotSentAndTheInstallPromptOpensTheMarket() {
        // the app's own setting (hidden name) names no installed package
        OnePassManager.SetOnePassPackageName("");
        assertFalse(OnePassManager.isInstalled(app));
        OnePassManager manager = new OnePassManager(app, appHandler);
        assertTrue(manager.request("user01", 4370) != 1200);

        OnePassManager.install(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getData().toString().startsWith("market://details"));
    }

    @Test
    public void anInstalledOnePassServiceAnswersTheRequestThroughTheAppHandler() {
        String pkg = "com.example.onepass";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        OnePassManager.SetOnePassPackageName(pkg);

        // the OnePass service: answers every request with resultCode 1200
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message reply = Message.obtain(null, msg.what);
                Bundle data = new Bundle();
                data.putInt("resultCode", 1200);
                data.putString("resultMsg", "ok");
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        };
        ComponentName cn = new ComponentName(pkg, "com.dalleria.touchen.onepass.Service.OnePassService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn,
                new Messenger(service).getBinder());

        assertTrue(OnePassManager.isInstalled(app));
        OnePassManager manager = new OnePassManager(app, appHandler);
        manager.setInitInfo("site", "svc");
        assertEquals(1200, manager.request("user01", 4369));
        // a second request before the first binding is made: both are answered, and the first binding,
        // replaced while it was pending, is let go once its request is sent
        assertEquals(1200, manager.request("user01", 4369));
        ShadowLooper.idleMainLooper();

        assertEquals(2, replies.size());
        assertEquals(4369, replies.get(0).what);
        assertEquals(1200, replies.get(0).getData().getInt("resultCode"));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        manager.release();
    }
}
