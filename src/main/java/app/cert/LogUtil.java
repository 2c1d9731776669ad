package app.cert;

import android.util.Log;

/**
 * 인증서/결제 모듈의 로그: 디버그 모드에서만 남긴다.
 */
public class LogUtil {
    private static final String TAG = "CertModule";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (AppConfig.debugMode) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (AppConfig.debugMode) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void event(String message) {
        debug("event", message);
    }

    public static void page(String message) {
        debug("page", message);
    }

    public static void print(String tag, String message) {
        debug(tag, message);
    }

    public static void trace(String tag, String message) {
        debug(tag, message);
    }
}
