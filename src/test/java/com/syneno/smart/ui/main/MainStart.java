package com.syneno.smart.ui.main;

import android.os.AsyncTask;

import com.syneno.smart.ui.comm.BaseMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
            // the token's message starts the configuration's re-send, whose loading dialog shows until it answers
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 1000 && main.progressDialog != null && main.progressDialog.isShowing(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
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
