package kr.co.cynenia.fpms;

import android.util.Log;

/**
 * Log output of the fPMS SDK, switched by the debug, level and save-log options.
 */
public class FPMSLogger {
    private static final String TAG = "fPMS";
    private static boolean debug = false;
    private static int logLevel = Log.VERBOSE;
    private static boolean saveLog = false;

    public static void setDubug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setSaveLog(boolean save) {
        saveLog = save;
    }

    public static boolean isSaveLog() {
        return saveLog;
    }

    private static void log(int priority, String message) {
        if (debug && priority >= logLevel) {
            Log.println(priority, TAG, String.valueOf(message));
        }
    }

    public static void v(String message) {
        log(Log.VERBOSE, message);
    }

    public static void d(String message) {
        log(Log.DEBUG, message);
    }

    public static void i(String message) {
        log(Log.INFO, message);
    }

    public static void w(String message) {
        log(Log.WARN, message);
    }

    public static void e(String message) {
        log(Log.ERROR, message);
    }
}
