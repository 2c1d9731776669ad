/*
 * Holds process-wide settings and session state as static fields that other classes read and write
 * directly. initialize fills in the version and device text and the formatted suffix that
 * getConfigText appends. reset clears per-session fields and copies the app type back from
 * AppConfig2. A start-time-based timer measures how much of the timeout remains. Every member is
 * static, so a change made here is seen by all callers at once.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.customview.R;

import java.util.ArrayList;
import java.util.Locale;

public class AppConfig {

    /**
     * versionName is set by initialize. systemInfo is built there even when the package lookup
     * fails, but versionInfo is only set when it succeeds.
     */
    public static String versionName = "";
    public static String versionInfo = "";
    public static String systemInfo = "";

    public static String sessionTag = R.m("");
    public static boolean flagged = false;
    public static String deviceTag = R.m("");
    public static boolean firstRun = false;
    public static boolean enabled = true;
    public static boolean logEnabled = true;
    public static boolean debugMode = false;
    public static boolean running = false;
    public static boolean paused = false;
    public static boolean canceled = false;
    public static boolean verified = false;
    public static boolean hasSession = false;
    public static boolean retryAllowed = true;
    public static boolean forceLogout = false;
    public static boolean active = true;

    public static String deviceKey = com.dalleria.oms.R.m("");
    /**
     * Starts as AppConfig2.appType and is copied from it again on each reset. setAppType changes
     * only this copy, and canUseFeature reads it only in mode F.
     */
    public static VerifyMode.AppType appType = AppConfig2.appType;
    public static boolean showDialog = false;
    public static String serverUrl = com.dalleria.oms.R.m("");

    public static boolean inProgress = false;
    public static boolean sendEnabled = true;
    public static boolean cancelled = false;
    public static String currentScreen = "";
    public static String currentFlow = "";
    public static String lastCode = null;
    public static String lastResult = null;
    public static String callbackCode = null;
    public static String lastMessage = null;
    public static String lastPayload = null;
    public static int errorCode = -1;
    public static int pendingAction = -1;

    public static boolean loaded = false;
    public static boolean locked = false;
    public static boolean pendingReload = false;
    public static boolean blocked = false;

    public static int retryCount = 0;
    public static int counter = 0;

    public static String referrer = null;
    public static ArrayList<String> pendingList = null;

    /**
     * startTimer and the deprecated setter write this field, but getRemainingTime does not read
     * it; it works from timeoutMinutes.
     */
    @Deprecated
    private static int timeoutMillis;
    /**
     * startTimer and getRemainingTime both read this live, so changing it mid-session moves the
     * remaining time at once.
     */
    private static int timeoutMinutes = 10;

    private static int currentStep = 1;

    /**
     * Stays zero until startTimer runs, so calling getRemainingTime before that returns a large
     * negative value.
     */
    private static long startTime;

    private static String userToken;
    private static String hostName;
    private static String callbackUrl;

    public static String userName;
    public static String sessionKey;

    private static int attemptCount = 0;

    private static String configName = "";
    private static String suffix = "";

    /**
     * A null mode counts as the default mode.
     */
    public static boolean isDefaultMode() {
        return AppConfig2.appMode == null
                || AppConfig2.appMode == VerifyMode.AppMode.DEFAULT;
    }

    /**
     * versionName gets a fallback value first, so it has one even when the package lookup fails.
     * On failure only the error is logged.
     */
    public static void initialize(Context context, String profileName) {
        configName = profileName;
        versionName = com.dalleria.oms.R.m("");
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
                int versionCode = info.versionCode;
                versionInfo = versionName + R.m("") + versionCode;
                Logger2.logDebug(com.dalleria.oms.R.m("") + versionName + R.m(""));
                Logger2.logDebug(com.dalleria.oms.R.m("") + versionInfo + R.m(""));
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Logger2.logErrorTag(com.dalleria.oms.R.m("") + ex.getLocalizedMessage());
        }
        // modeText and typeText keep their base values unless showDialog is set or the global app
        // type is A. Both feed the suffix.
        String modeText = R.m("");
        if (showDialog) {
            modeText = com.dalleria.oms.R.m("");
        }
        String typeText = R.m("");
        if (AppConfig2.appType == VerifyMode.AppType.A) {
            typeText = com.dalleria.oms.R.m("");
        }
        String modelName = Build.VERSION.RELEASE
                + R.m("") + versionName
                + com.dalleria.oms.R.m("") + Build.MODEL;
        systemInfo = modelName;
        Logger2.logDebug(R.m("") + systemInfo + com.dalleria.oms.R.m(""));
        // Locale.US keeps numbers such as SDK_INT in ASCII digits whatever the device locale is.
        // The six arguments fill the format's placeholders in this order.
        String fmt = R.m("");
        suffix = String.format(
                Locale.US, fmt,
                typeText, modeText,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                Build.MODEL, versionName);
    }

    /**
     * Clears per-session fields, including the attempt counter. Copying the app type back from
     * AppConfig2 undoes any earlier setAppType call.
     */
    public static void reset() {
        userName = null;
        inProgress = false;
        currentScreen = "";
        currentFlow = "";
        lastCode = null;
        resetAttempts();
        lastResult = null;
        lastMessage = null;
        sessionKey = null;
        loaded = false;
        referrer = null;
        canceled = false;
        blocked = false;
        running = false;
        firstRun = false;
        appType = AppConfig2.appType;
        if (isDefaultMode()) {
            if (!debugMode) {
                Logger2.setLevel(4);
            }
        }
    }

    /**
     * Returns false when type A applies. In mode F this is judged by this class's own appType; in
     * other modes by AppConfig2.appType.
     */
    public static boolean canUseFeature() {
        if (AppConfig2.appMode != VerifyMode.AppMode.F) {
            if (AppConfig2.appType == VerifyMode.AppType.A) {
                return false;
            }
        } else if (appType == VerifyMode.AppType.A) {
            return false;
        }
        return true;
    }

    public static void setServerInfo(String host, String token, String apiUrl) {
        hostName = host;
        userToken = token;
        callbackUrl = apiUrl;
    }

    public static void resetAttempts() {
        attemptCount = 0;
    }

    public static void incrementAttempts() {
        ++attemptCount;
    }

    public static void setStep(int step) {
        currentStep = step;
    }

    public static int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Each call restarts the countdown from now.
     */
    public static void startTimer() {
        timeoutMillis = getTimeoutMinutes() * 60000;
        startTime = System.currentTimeMillis();
    }

    /**
     * Recomputes the limit from timeoutMinutes on each call, and the result goes negative once
     * time is up. For example, with 10 minutes and 240000 ms elapsed it returns 600000 - 240000 =
     * 360000.
     */
    public static long getRemainingTime() {
        long elapsed = System.currentTimeMillis() - startTime;
        return timeoutMinutes * 60 * 1000 - elapsed;
    }

    /**
     * The short form is the profile name alone. The long form appends a decoded piece and the
     * suffix, which stays empty until initialize has run.
     */
    public static String getConfigText(boolean shortForm) {
        if (shortForm) {
            return configName;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(configName);
        sb.append(com.dalleria.oms.R.m(""));
        sb.append(suffix);
        return sb.toString();
    }

    public static String getHostName() {
        return hostName;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getCallbackUrl() {
        return callbackUrl;
    }

    public static int getCurrentStep() {
        return currentStep;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static int getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public static void setTimeoutMinutes(int minutes) {
        timeoutMinutes = minutes;
    }

    public static void setAppType(VerifyMode.AppType type) {
        appType = type;
    }

    /** The app type by the number the configuration gives; an unknown number is the default type. */
    public static void setAppType(int type) {
        // The number is a position in AppType's declared order, so reordering the enum constants
        // changes which type each number selects.
        VerifyMode.AppType[] types = VerifyMode.AppType.values();
        setAppType(type >= 0 && type < types.length ? types[type] : VerifyMode.AppType.DEFAULT);
    }

    @Deprecated
    public static void setTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    @Deprecated
    public static int getTimeoutMillis() {
        return timeoutMillis;
    }
}
