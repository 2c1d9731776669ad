package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting SDK (no crash-report service here):
 * records go to the Android log only.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        android.util.Log.w(TAG, throwable);
    }

    public static void setString(String key, String value) {
        android.util.Log.d(TAG, key + "=" + value);
    }
}
