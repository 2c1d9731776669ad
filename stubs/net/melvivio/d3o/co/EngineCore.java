package net.melvivio.d3o.co;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the DroidX native scan engine (outside code: its native library is not shipped here).
 * It does what this machine allows: the rooting check looks at this device's file system, installed
 * packages and build tags; scans walk the real packages / files and compare them with the stand-in's
 * pattern set, which names nothing unless a caller adds an entry (addPattern); the pattern set never
 * changes, so a pattern update always finds it up to date.
 */
public final class EngineCore {
    /** Version of the stand-in's pattern set (yyyymmdd + serial). */
    public static final String PATTERN_VERSION = "2026121400";
    /** Name reported for an entry of the pattern set, and the engine's malware severity code. */
    static final String MALWARE_NAME = "DroidX.Pattern.Match";
    static final String FIELD_SEPARATOR = "|";
    static final String RECORD_SEPARATOR = "\n";

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/cache/su", "/dev/su",
            "/system/bin/.ext/.su", "/system/usr/we-need-root/su-backup", "/system/xbin/daemonsu",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/SuperSU/SuperSU.apk",
            "/sbin/magisk", "/system/bin/magisk", "/data/adb/magisk"};
    private static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk",
            "me.weishu.kernelsu"};
    private static final String[] BUSYBOX_PATHS = {"/system/xbin/busybox", "/system/bin/busybox", "/sbin/busybox"};

    private static final Set<String> patterns = new HashSet<>();
    private static volatile boolean loaded = false;

    private EngineCore() {
    }

    public static boolean load(Context context) {
        loaded = context != null;
        return loaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Adds a package name or file path to the pattern set (the set is empty otherwise). */
    public static synchronized void addPattern(String packageOrPath) {
        patterns.add(packageOrPath);
    }

    public static synchronized void clearPatterns() {
        patterns.clear();
    }

    private static synchronized boolean matches(String name) {
        return name != null && patterns.contains(name);
    }

    /** Version of the installed pattern set; the engine version follows after the separator. */
    public static String getVersion() {
        return PATTERN_VERSION;
    }

    /** Pattern update: the stand-in's set never changes, so the installed version is the newest one. */
    public static String update() {
        return PATTERN_VERSION;
    }

    /** Scan of one package: "" when clean, else "name|code" (code below 10 = malware). */
    public static String scanPackage(String packageName, String sourceDir) {
        if (matches(packageName) || matches(sourceDir)) {
            return MALWARE_NAME + FIELD_SEPARATOR + 1;
        }
        return "";
    }

    /** Scan of one file: "" when clean, else "name|code". */
    public static String scanFile(String path) {
        return matches(path) ? MALWARE_NAME + FIELD_SEPARATOR + 1 : "";
    }

    /** The traces of rooting on this device: {type, path, description, detail} each. */
    public static List<String[]> findRootingTraces(Context context) {
        List<String[]> traces = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                traces.add(new String[]{"1", path, "su", "root binary present"});
            }
        }
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkg : ROOT_PACKAGES) {
                try {
                    pm.getPackageInfo(pkg, 0);
                    traces.add(new String[]{"1", pkg, "package", "root manager installed"});
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            traces.add(new String[]{"2", "ro.build.tags", "test-keys", tags});
        }
        for (String path : BUSYBOX_PATHS) {
            if (new File(path).exists()) {
                traces.add(new String[]{"3", path, "busybox", "busybox present"});
            }
        }
        return traces;
    }

    /** The rooting traces as the engine's text records ("" = nothing found). */
    public static String rootingCheck(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String[] trace : findRootingTraces(context)) {
            if (sb.length() > 0) {
                sb.append(RECORD_SEPARATOR);
            }
            sb.append(trace[0]).append(FIELD_SEPARATOR).append(trace[1]).append(FIELD_SEPARATOR)
                    .append(trace[2]).append(FIELD_SEPARATOR).append(trace[3]);
        }
        return sb.toString();
    }
}
