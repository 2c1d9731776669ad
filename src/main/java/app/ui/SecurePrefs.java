/*
 * Static wrappers over the SharedPrefs base accessors, each binding one fixed preference name to a
 * typed getString, getBoolean, getInt or matching setter call. Keyed variants build the name from
 * a fixed prefix plus a caller-supplied suffix. Flag variants use a salted, Base64-encoded digest
 * of the suffix as the name. Saving a password and checking one both go through hashString, so
 * changing its salt or algorithm stops every stored hash from matching.
 */
package app.ui;

import android.content.Context;
import android.util.Base64;

import com.lordara.cryptox.MessageDigest;
import com.dalleria.oms.R;

import java.security.NoSuchAlgorithmException;

/**
 * Static preference accessors. Per-key boolean flags are stored under a
 * salted, Base64-encoded digest of the key.
 */
public class SecurePrefs extends SharedPrefs {

    // --- Keys --------------------------------------------------------------

    private static final String KEY_1  = R.m("");
    private static final String KEY_2  = com.crashlytics.android.R.m("");
    private static final String KEY_3  = R.m("");
    private static final String KEY_4  = com.crashlytics.android.R.m("");
    private static final String KEY_5  = R.m("");
    private static final String KEY_6  = com.crashlytics.android.R.m("");
    private static final String KEY_7  = R.m("");
    private static final String KEY_8  = com.crashlytics.android.R.m("");
    private static final String KEY_9  = R.m("");
    private static final String KEY_10 = com.crashlytics.android.R.m("");
    private static final String KEY_11 = R.m("");
    private static final String KEY_12 = com.crashlytics.android.R.m("");
    private static final String KEY_13 = R.m("");
    private static final String KEY_14 = com.crashlytics.android.R.m("");
    private static final String KEY_15 = R.m("");
    private static final String KEY_16 = com.crashlytics.android.R.m("");
    private static final String KEY_17 = R.m("");
    private static final String KEY_18 = com.crashlytics.android.R.m("");
    private static final String KEY_19 = R.m("");
    private static final String KEY_20 = com.crashlytics.android.R.m("");
    private static final String KEY_21 = R.m("");
    private static final String KEY_22 = com.crashlytics.android.R.m("");

    // --- Read wrappers -----------------------------------------------------

    public static String readAccount(Context ctx, String fallback)  { return getString(ctx, R.m(""),  fallback); }
    /**
     * Every read wrapper returns the caller's fallback when the base accessor finds no stored
     * value, so callers choose their own default per call site.
     */
    public static String readPassword(Context ctx, String fallback) { return getString(ctx, R.m(""), fallback); }

    public static String readToken(Context ctx, String fallback) {
        return getString(ctx, com.crashlytics.android.R.m(""), fallback);
    }

    public static String readSecret(Context ctx, String fallback) {
        return getString(ctx, com.crashlytics.android.R.m(""), fallback);
    }
    public static String readDeviceId(Context ctx, String fallback){ return getString(ctx, com.crashlytics.android.R.m(""), fallback); }
    public static String readUserId(Context ctx, String fallback)   { return getString(ctx, R.m(""), fallback); }
    public static String readName(Context ctx, String fallback)     { return getString(ctx, R.m(""), fallback); }
    public static String readLanguage(Context ctx, String fallback) { return getString(ctx, R.m(""), fallback); }

    /**
     * Boolean reads follow the same pattern: a fixed preference name and the caller's fallback,
     * with no caching between calls.
     */
    public static boolean isRemember(Context ctx, boolean fallback)     { return getBoolean(ctx, R.m(""),    fallback); }
    public static boolean isAutoLogin(Context ctx, boolean fallback)    { return getBoolean(ctx, R.m(""),  fallback); }
    public static boolean isAutoCheck(Context ctx, boolean fallback)    { return getBoolean(ctx, com.crashlytics.android.R.m(""), fallback); }
    public static boolean isSoundOn(Context ctx, boolean fallback)      { return getBoolean(ctx, R.m(""),      fallback); }
    public static boolean isVibrate(Context ctx, boolean fallback)      { return getBoolean(ctx, com.crashlytics.android.R.m(""),    fallback); }
    public static boolean isEnabled(Context ctx, boolean fallback)      { return getBoolean(ctx, com.crashlytics.android.R.m(""),     fallback); }
    public static boolean isDebug(Context ctx, boolean fallback)        { return getBoolean(ctx, R.m(""),       fallback); }
    public static boolean isTestMode(Context ctx, boolean fallback)     { return getBoolean(ctx, R.m(""),    fallback); }
    public static boolean isShown(Context ctx, boolean fallback)        { return getBoolean(ctx, R.m(""),       fallback); }
    public static boolean isActive(Context ctx, boolean fallback)       { return getBoolean(ctx, R.m(""),      fallback); }
    public static boolean isLocked(Context ctx, boolean fallback)       { return getBoolean(ctx, R.m(""),      fallback); }

    /** True when the value stored for the key is the marker value or does not sort after the current one. */
    public static boolean isVersionOk(Context ctx, String resKey) {
        // The keyed value for resKey is read with a fixed default, so a missing entry takes the
        // marker branch only if that default equals the marker.
        String minVersion = readKeyedValue(ctx,
                resKey,
                com.crashlytics.android.R.m(""));
        // The marker check ignores case, so any capitalisation of the marker passes without a
        // comparison.
        if (minVersion.equalsIgnoreCase(R.m(""))) {
            return true;
        }
        // compareTo is lexicographic, not numeric. The result orders correctly only when the
        // stored value and getCurrentDate use the same fixed-width format. With unequal widths,
        // "9" sorts after "10".
        return minVersion.compareTo(AppUtils.getCurrentDate()) <= 0;
    }

    /**
     * Integer counters use getInt, and saveCount below is the only writer of an int here.
     */
    public static int readCount(Context ctx, int fallback) { return getInt(ctx, com.crashlytics.android.R.m(""), fallback); }

    // --- Write wrappers ----------------------------------------------------

    public static void saveAccount(Context ctx, String v)    { setString(ctx, R.m(""),  v); }
    /**
     * Write wrappers pass the value straight to the base setter with no validation, so null or
     * empty strings are handed on unchanged.
     */
    public static void savePassword(Context ctx, String v)   { setString(ctx, com.crashlytics.android.R.m(""), v); }
    public static void saveToken(Context ctx, String v) {
        setString(ctx, com.crashlytics.android.R.m(""), v);
    }
    public static void saveUserId(Context ctx, String v)     { setString(ctx, com.crashlytics.android.R.m(""),  v); }
    public static void saveName(Context ctx, String v)       { setString(ctx, com.crashlytics.android.R.m(""),    v); }
    public static void saveVersion(Context ctx, String v)    { setString(ctx, com.crashlytics.android.R.m(""),   v); }
    public static void saveDeviceId(Context ctx, String v)   { setString(ctx, com.crashlytics.android.R.m(""),  v); }
    public static void saveCount(Context ctx, int v)         { setInt(ctx, com.crashlytics.android.R.m(""),        v); }

    /**
     * Boolean setters mirror the readers but keep their own fixed names, so each read/write pair
     * shares a name only if both resolve to the same string.
     */
    public static void setRemember(Context ctx, boolean v)   { setBoolean(ctx, R.m(""),    v); }
    public static void setAutoLogin(Context ctx, boolean v)  { setBoolean(ctx, R.m(""),  v); }
    public static void setAutoCheck(Context ctx, boolean v)  { setBoolean(ctx, com.crashlytics.android.R.m(""), v); }
    public static void setSoundOn(Context ctx, boolean v)    { setBoolean(ctx, com.crashlytics.android.R.m(""),     v); }
    public static void setVibrate(Context ctx, boolean v)    { setBoolean(ctx, R.m(""),     v); }
    public static void setEnabled(Context ctx, boolean v)    { setBoolean(ctx, com.crashlytics.android.R.m(""),     v); }
    public static void setFirstRun(Context ctx, boolean v)   { setBoolean(ctx, R.m(""),    v); }
    public static void setShown(Context ctx, boolean v)      { setBoolean(ctx, com.crashlytics.android.R.m(""),    v); }
    public static void setLocked(Context ctx, boolean v)     { setBoolean(ctx, R.m(""),   v); }
    public static void setSaveEnabled(Context ctx, boolean v) { setBoolean(ctx, R.m(""), v); }
    public static void setNotified(Context ctx, boolean v)   { setBoolean(ctx, R.m(""), v); }
    public static void setIssueTokenFile(Context ctx, boolean issue) {
        setBoolean(ctx, com.crashlytics.android.R.m(""), issue);
    }

    /** Boolean prefs stored under a hashed per-key name. */
    public static boolean isUserFlagged(Context ctx, String suffix, boolean fallback) {
        // The flag name is derived with hashWithPrefix, so the same suffix always maps to the same
        // preference, and distinct suffixes are only as distinct as their digests.
        return getBoolean(ctx, hashWithPrefix(suffix), fallback);
    }
    /**
     * Writes under the same hashed name that isUserFlagged reads, which makes the two a matching
     * pair for any suffix.
     */
    public static void savePasswordFlag(Context ctx, String suffix, boolean value) {
        setBoolean(ctx, hashWithPrefix(suffix), value);
    }

    /**
     * The name is built by plain string concatenation, so a null suffix becomes the text "null"
     * rather than failing.
     */
    public static String readKeyedValue(Context ctx, String suffix, String fallback) {
        return getString(ctx, com.crashlytics.android.R.m("") + suffix, fallback);
    }

    /**
     * Like readKeyedValue, the stored name is the prefix followed by the suffix, and a null suffix
     * is concatenated as "null".
     */
    public static void saveKeyed(Context ctx, String suffix, String value) {
        setString(ctx, R.m("") + suffix, value);
    }

    // --- Hashing helpers ---------------------------------------------------

    private static String hashWithPrefix(String suffix) {
        // Null or empty suffixes all collapse to one fixed name, so they share a single flag
        // instead of being hashed.
        if (suffix == null || suffix.length() == 0) {
            return com.crashlytics.android.R.m("");
        }
        // The salt is prepended to the suffix here, while hashString appends its salt, so the two
        // helpers give different digests for the same input.
        String salted = R.m("") + suffix;
        try {
            // If the requested algorithm is unavailable, the catch below logs the error and falls
            // back to the same fixed name used for empty input.
            MessageDigest md = MessageDigest.getInstance(com.crashlytics.android.R.m(""));
            // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text on one
            // line so it can serve as a key.
            return Base64.encodeToString(md.digest(salted.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
            return com.crashlytics.android.R.m("");
        }
    }

    public static String hashString(String suffix) {
        // Null or empty input yields null rather than a digest, which verifyHash treats as a
        // non-match.
        if (suffix == null || suffix.length() == 0) return null;
        // Appending the salt means the result depends on both the input and the salt, so identical
        // inputs always hash identically.
        String salted = suffix + com.crashlytics.android.R.m("");
        try {
            MessageDigest md = MessageDigest.getInstance(R.m(""));
            return Base64.encodeToString(md.digest(salted.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            Logger2.logErrorTag(com.crashlytics.android.R.m("") + e.getLocalizedMessage());
            return null;
        }
    }

    public static boolean verifyHash(Context ctx, String who) {
        // An empty candidate is rejected before any stored value is read.
        if (who == null || who.length() == 0) return false;
        String stored = readPassword(ctx, "");
        Logger2.logDebug(com.crashlytics.android.R.m("") + stored + R.m(""));
        // An empty stored value, including the empty default when nothing was saved, always fails,
        // so an unset password never matches.
        if (stored.length() == 0) return false;
        String hashed = hashString(who);
        Logger2.logDebug(com.crashlytics.android.R.m("") + hashed + R.m(""));
        // The stored value is non-empty at this point, so a null hash from a digest failure
        // compares unequal and returns false.
        return stored.equals(hashed);
    }

    // --- Misc --------------------------------------------------------------

    public static void savePasswordHashed(Context ctx, String password) {
        Logger2.logDebug(R.m("") + com.crashlytics.android.R.m(""));
        // For null or empty input, hashString returns null, and that null is what gets written.
        String hashed = hashString(password);
        Logger2.logDebug(R.m("") + hashed + com.crashlytics.android.R.m(""));
        // The stored value is the Base64 digest, never the plain password, which is the form
        // verifyHash compares against.
        setString(ctx, R.m(""), hashed);
    }

}
