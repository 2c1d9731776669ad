package com.syneno.smart.ui.fpms;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.cynenia.fpms.FPMSOptions;
import kr.co.cynenia.smart.sqlite.SqliteTxService;
import local.server.LocalFpmsServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig3;
import app.ui.FragmentHost;
import app.ui.PushUtils;

/** What the push tests share: the local push server, the app pointed at it, a fresh process. */
final class PushTestSupport {
    private PushTestSupport() {
    }

    /**
     * A new process for the push SDK (its singletons keep the Application they were made with),
     * the app's server settings pointed at the local push server, and the SDK set up again.
     */
    static LocalFpmsServer startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reset(Class.forName("kr.co.cynenia.fpms.FPMSMqttManager"), "instance");
        reset(SqliteTxService.class, "sharedInstance_");
        reset(PushUtils.class, "app");
        // JobIntentService keeps the job scheduler of the first Application it met
        Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        CapturingJobScheduler.WORK.clear();
        LocalFpmsServer server = new LocalFpmsServer(new FPMSOptions().setAppSystemId(app.getPackageName()));
        AppConfig3.serverBaseUrl = server.startHttp();
        AppConfig3.serverFullUrl = AppConfig3.serverBaseUrl;
        AppConfig3.serverHost = "127.0.0.1";
        PushUtils.initApp(app);
        return server;
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The main screen as the web bridge sees it: keeps the scripts it is asked to run. */
    static FragmentHost page(List<String> scripts) {
        return (FragmentHost) Proxy.newProxyInstance(FragmentHost.class.getClassLoader(),
                new Class<?>[]{FragmentHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("runScriptIfNotEmpty")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /** Runs the main looper until the condition holds (at most ~10 s). */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The first work queued to the push service with the given extra, or null. */
    static Intent queuedWork(String extra) {
        for (Intent work : CapturingJobScheduler.WORK) {
            if (work.hasExtra(extra)) {
                return work;
            }
        }
        return null;
    }

    /** The system's job scheduler, keeping the work that JobIntentService.enqueueWork hands it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class CapturingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> WORK = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }
}
