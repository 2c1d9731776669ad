package net.melvivio.droidx3.common;

import android.util.Log;

/** Stand-in for the DroidX SDK's logger (outside code): writes to the Android log. */
public final class DXLog {
    private DXLog() {
    }

    public static void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void LOGE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LOGI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void LOGW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
