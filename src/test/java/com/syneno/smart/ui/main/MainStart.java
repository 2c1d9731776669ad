package com.syneno.smart.ui.main;

import android.os.AsyncTask;

import com.syneno.smart.ui.comm.BaseMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Opens a main screen and lets its own start run out first: the code-guard token it asks for
 * (BaseMainActivity.startCodeGuard) and the configuration it then sends again, whose answer may
 * show an alert. The dialogs a test then looks at are its own.
 */
public final class MainStart {
    private MainStart() {
    }

    public static <T extends BaseMainActivity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        T main = controller.get();
        try {
            for (int i = 0; i < 1000 && main.codeGuardTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (int i = 0; i < 1000 && (pool.getCompletedTaskCount() < pool.getTaskCount()); i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        // the start's alerts stay up; the test's own dialogs are the ones it looks at
        ShadowDialog.reset();
        return controller;
    }
}
