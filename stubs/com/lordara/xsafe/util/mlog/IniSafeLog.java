package com.lordara.xsafe.util.mlog;

import android.util.Log;

/** Stand-in for the XSafe SDK's logger (outside code): writes to the Android log. */
public final class IniSafeLog {
    private static final String TAG = "IniSafe";

    private IniSafeLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
