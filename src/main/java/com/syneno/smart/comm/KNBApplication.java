package com.syneno.smart.comm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import app.ui.AppEventReceiver;
import app.ui.AppUtils;
import app.ui.PrefManager;
import app.ui.PushUtils;

/**
 * The application: keeps whether the app is in the background (no screen of it started, or the
 * screen turned off, which AppEventReceiver reports), and sets up the app-wide helpers.
 */
public class KNBApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;
    private boolean received;
    private com.alnolia.android.nfc.otp.MNOManager mnoManager;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.getInstance(this);
        PushUtils.initApp(this);
        registerActivityLifecycleCallbacks(this);
        registerReceiver(new AppEventReceiver(this), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.resetFontScale(this, newConfig);
    }

    public boolean isBackground() {
        return startedActivities == 0 || received;
    }

    public boolean isInBackground() {
        return isBackground();
    }

    public static void markReceived(KNBApplication app, boolean value) {
        app.received = value;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        received = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** The NFC OTP card module (SmartOtpFragment). */
    public com.alnolia.android.nfc.otp.MNOManager getMnoManager() {
        if (mnoManager == null) {
            mnoManager = new com.alnolia.android.nfc.otp.MNOManager(this);
        }
        return mnoManager;
    }
}
