package net.melvivio.droidx3.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.melvivio.droidx3.engine.ScanResult;

/**
 * Stand-in for the DroidX SDK's shared settings and malware stores (outside code, not served by any
 * registry). Stores: 1 = infected apps of a full scan, 2 = infected files, 3 = an app named by a
 * notification action, 4 = a file named by a notification action. Apps are keyed by package name,
 * files by their path.
 */
public final class GlobalValues {
    private static final Map<Integer, Map<String, ScanResult>> stores = new HashMap<>();
    private static boolean needToRecovery = false;
    private static boolean defaultRemoveDialogMode = true;
    private static String embeddedPatternVersion = "";
    private static String engineVersion = "";
    private static String installedPatternVersion = "";

    private GlobalValues() {
    }

    public static synchronized Map<String, ScanResult> getMalwareStore(int type) {
        Map<String, ScanResult> store = stores.get(type);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(type, store);
        }
        return store;
    }

    public static synchronized void setMalwareStore(ScanResult result, int type) {
        String key = (type == 2 || type == 4) && result.getTargetPath() != null ? result.getTargetPath() : result.getPackageName();
        getMalwareStore(type).put(key, result);
    }

    public static synchronized void initMalwareStore(int type) {
        getMalwareStore(type).clear();
    }

    public static boolean isbDefaultRemoveDialogMode() {
        return defaultRemoveDialogMode;
    }

    public static void setbDefaultRemoveDialogMode(boolean mode) {
        defaultRemoveDialogMode = mode;
    }

    public static boolean getPUASearch() {
        return false;
    }

    public static int getFastscanMode() {
        return 0;
    }

    /** Longest pattern update, in milliseconds. */
    public static int getUpdateMaxTime() {
        return 8000;
    }

    public static String getCustomerLogValue() {
        return null;
    }

    public static boolean isNeedToRecovery() {
        return needToRecovery;
    }

    public static void setNeedToRecovery(boolean need) {
        needToRecovery = need;
    }

    public static void setEmbeddedPatternVersion(String version) {
        embeddedPatternVersion = version;
    }

    public static String getEmbeddedPatternVersion() {
        return embeddedPatternVersion;
    }

    public static void setEngineVersion(String version) {
        engineVersion = version;
    }

    public static String getEngineVersion() {
        return engineVersion;
    }

    public static void setInstalledPatternVersion(String version) {
        installedPatternVersion = version;
    }

    public static String getInstalledPatternVersion() {
        return installedPatternVersion;
    }
}
