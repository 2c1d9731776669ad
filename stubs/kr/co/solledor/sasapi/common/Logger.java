// Stand-in for the SAS scraping engine's Logger (vendor code that no registry serves).
package kr.co.solledor.sasapi.common;

import kr.co.solledor.sasapi.SASManager;

/** Engine log: written only in debug mode. */
public class Logger {
    private static final String TAG = "SASAPI";

    public static void log(String message) {
        if (SASManager.isDebugMode()) {
            android.util.Log.d(TAG, String.valueOf(message));
        }
    }
}
