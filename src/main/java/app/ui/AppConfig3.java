/*
 * Holds the app's server endpoints, keys, ports and flags as static fields that a static
 * initializer fills once, when the class is first used. The base URL and server host are picked
 * from AppConfig2.appMode, and the full URL is then built from the chosen base. AppConfig2.appMode
 * must therefore be set before this class loads, and changing it later does not change these
 * values. getVersionString reads the installed package's version and joins its name and code into
 * one display string.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.print.R;

public class AppConfig3 {
    public static final int CODE_1802 = 1802;
    public static final int CODE_1801 = 1801;

    public static final String STRING_CONST_C = R.m("");
    public static final String STRING_CONST_X = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_H = R.m("");
    public static final String STRING_CONST_LOWER_H = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_T = R.m("");
    public static final String STRING_CONST_Z = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_W = R.m("");
    public static final String STRING_CONST_Y = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_E = R.m("");
    public static final String STRING_CONST_N = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_Z_LOWER = R.m("");
    public static final String STRING_CONST_F = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_S = R.m("");
    public static final String STRING_CONST_J = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_I = R.m("");
    public static final String STRING_CONST_L = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_O = R.m("");
    public static final String STRING_CONST_LOWER_S = com.crashlytics.android.core.R.m("");
    public static final String STRING_CONST_D = R.m("");

    public static int retryCount = 0;

    public static String serverBaseUrl;
    public static String serverFullUrl;
    public static String apiUrl;
    public static String apiVersionPath;
    public static String certUrl;
    public static String tokenUrl;
    public static String downloadUrl;
    public static String uploadUrl;
    public static String noticeUrl;
    public static String mainUrl;
    public static String loginUrl;
    public static String pendingMessage;
    public static String sessionUrl;
    public static String verifyUrl;
    public static String appKey;
    public static String appSecret;
    public static String charsetName;
    public static String logUrl;
    public static String updateUrl;
    public static String policyUrl;
    public static String helpUrl;
    public static String helpPageUrl;
    public static int timeoutSeconds;
    public static String callbackUrl;
    public static String packageLabel;
    public static String storageKey;
    public static int primaryPort;
    public static int secondaryPort;
    public static String serverHost;
    public static boolean debugEnabled;

    static {
        // base URL depends on the app mode
        serverBaseUrl = com.crashlytics.android.core.R.m("");
        // A mode other than TEST or REAL keeps the default assigned just above, so every mode ends
        // with some base URL.
        if (AppConfig2.appMode == AppConfig5.AppMode.TEST) {
            serverBaseUrl = R.m("");
        } else if (AppConfig2.appMode == AppConfig5.AppMode.REAL) {
            serverBaseUrl = com.crashlytics.android.core.R.m("");
        }

        // Built after the mode branch, so it extends whichever base URL was chosen; inserting at
        // index 0 into an empty builder acts the same as an append.
        serverFullUrl = new StringBuilder().insert(0, serverBaseUrl).append(R.m("")).toString();

        apiUrl = com.crashlytics.android.core.R.m("");
        apiVersionPath = R.m("");
        certUrl = com.crashlytics.android.core.R.m("");
        tokenUrl = R.m("");
        downloadUrl = com.crashlytics.android.core.R.m("");
        uploadUrl = R.m("");
        noticeUrl = com.crashlytics.android.core.R.m("");
        mainUrl = R.m("");
        loginUrl = com.crashlytics.android.core.R.m("");
        pendingMessage = "";
        sessionUrl = R.m("");
        verifyUrl = com.crashlytics.android.core.R.m("");
        appKey = R.m("");
        appSecret = com.crashlytics.android.core.R.m("");
        charsetName = R.m("");
        logUrl = com.crashlytics.android.core.R.m("");
        updateUrl = R.m("");
        policyUrl = com.crashlytics.android.core.R.m("");
        helpUrl = R.m("");
        helpPageUrl = com.crashlytics.android.core.R.m("");

        // Fixed value, the same in every app mode.
        timeoutSeconds = 100;

        callbackUrl = R.m("");
        packageLabel = com.crashlytics.android.core.R.m("");
        storageKey = R.m("");

        // Both ports are constants that do not depend on the app mode, unlike the base URL and
        // host.
        primaryPort = 9090;
        secondaryPort = 9080;

        // Same three-way choice as the base URL, so host and base URL always come from the same
        // mode, with the default kept for any other mode.
        serverHost = com.crashlytics.android.core.R.m("");
        if (AppConfig2.appMode == AppConfig5.AppMode.TEST) {
            serverHost = R.m("");
        } else if (AppConfig2.appMode == AppConfig5.AppMode.REAL) {
            serverHost = com.crashlytics.android.core.R.m("");
        }

        // Set to true in every mode, REAL included.
        debugEnabled = true;
    }

    /**
     * Returns versionName, then the separator from R.m, then versionCode; for versionName 2.1 and
     * versionCode 7 the result reads 2.1, the separator, then 7. An empty string comes back if the
     * package lookup fails or yields no info.
     */
    public static String getVersionString(final Context context)
    {
        String version = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            // Flags 0 requests only the basic PackageInfo, which already carries the version
            // fields used below.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(R.m(""), com.crashlytics.android.core.R.m(""));
            e.printStackTrace();
            // Returns at once with an empty string, so callers never get a partial version.
            return "";
        }
        // Keeps the empty default when no info is returned.
        if(info != null)
        {
            version = new StringBuilder().insert(0, info.versionName).append(R.m("")).append(info.versionCode).toString();
        }
        return version;
    }
}
