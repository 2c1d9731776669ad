/*
 * Static logging wrapper over android.util.Log with a shared minimum level, a default tag and a
 * flag for splitting long debug messages. Every log method except logVerboseThrowable returns 0
 * without logging when the configured level is above its own, and otherwise returns what Log
 * returns. Methods that take a tag use it; the others use the static tag.
 */
package app.ui;

import android.util.Log;

import androidx.transition.R;

public class Logger2 {
    // Level 상수 Log 종류 - VERBOSE(?), DEBUG, INFO, WARN, ERROR
    private static int level = Log.VERBOSE;

    // Log 태그
    private static String tag = R.m("");

    /**
     * Read only by logDebug, where it turns on splitting of messages over 4000 characters.
     */
    private static boolean enabled = false;

    /**
     * Log Level 종류에 따라서 Log Write 여부를 결정한다.
     * @param level Verbose, Debug, Info, Error 등
     */
    public static void setLevel(int level) {
        // Levels compare as Log's ints, VERBOSE lowest and ERROR highest; e.g. setLevel(Log.WARN)
        // silences verbose, debug and info while warn and error still log.
        Logger2.level = level;
    }

    /**
     * Log 태그 설정
     * @param tag 태그 값
     */
    public static void setTag(String tag) {
        // Affects only the methods that don't take their own tag.
        Logger2.tag = tag;
    }

    public static int logVerbose(String tag, String message, Throwable throwable) {
        if(level > Log.VERBOSE) {
            return 0;
        }

        // Picks the Log.v overload so no null throwable is passed along.
        if(throwable == null) {
            return Log.v(tag, message);
        } else {
            return Log.v(tag, message, throwable);
        }
    }

    public static int logVerboseTagged(String tag, String message) {
        return logVerbose(tag, message, null);
    }

    public static void setEnabled(boolean isEnabled) {
        Logger2.enabled = isEnabled;
    }

    public static int logVerboseThrowable(String message, Throwable throwable) {
        // Logs at verbose whatever the configured level is.
        return Log.v(tag, message, throwable);
    }

    public static int logVerboseTag(String message) {
        return logVerboseTagged(tag, message);
    }

    public static int logDebugTagged(String tag, String message) {
        if (level > Log.DEBUG) {
            return 0;
        }

        return Log.d(tag, message);
    }

    public static int logInfoTagged(String tag, String message) {
        if (level > Log.INFO) {
            return 0;
        }

        return Log.i(tag, message);
    }

    public static int logErrorTag(String message) {
        if (level > Log.ERROR) {
            return 0;
        }

        return Log.e(tag, message);
    }

    public static int logErrorTagged(String tag, String message) {
        if (level > Log.ERROR) {
            return 0;
        }

        return Log.e(tag, message);
    }

    public static int logInfo(String message) {
        if (level > Log.INFO) {
            return 0;
        }

        return Log.i(tag, message);
    }

    public static int logDebug(String message) {
        if (level > Log.DEBUG) {
            return 0;
        }

        // When enabled, a message over 4000 characters is also written in 4000-character pieces by
        // recursion; e.g. 9000 characters gives pieces of 4000, 4000 and 1000, and after them each
        // call still ends with Log.d of the whole string it was given.
        if (enabled && message != null) {
            if (message.length() > 4000) {
                Log.d(tag, message.substring(0, 4000));
                logDebug(message.substring(4000));
            }
        }

        return Log.d(tag, message);
    }

    public static int logWarn(String message) {
        if (level > Log.WARN) {
            return 0;
        }

        return Log.w(tag, message);
    }

    public static int logWarnTagged(String tag, String message) {
        if (level > Log.WARN) {
            return 0;
        }

        // Uses the tag parameter, which shadows the static tag.
        return Log.w(tag, message);
    }
}
