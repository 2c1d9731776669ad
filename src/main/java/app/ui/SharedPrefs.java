/*
 * Static helpers that read and write single boolean, int and string values in private
 * SharedPreferences files whose names come from decoded strings. Each method returns the default,
 * or does nothing, when the context is null. Writes use commit, so they finish synchronously
 * before the method returns.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.cursoradapter.R;

public class SharedPrefs {
    public static final String appName = R.m("");

    public static void setBoolean(Context context, String key, boolean value) { if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(R.m(""), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // Unlike apply, commit blocks the calling thread until the value is written to disk.
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        SharedPreferences prefs = context.getSharedPreferences(ResponseParams.decodeXorAlt(""), Context.MODE_PRIVATE);
        if (prefs == null) return defaultValue;
        // An absent key gives defaultValue; a key holding a non-int value makes getInt throw
        // ClassCastException.
        return prefs.getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(ResponseParams.decodeXorAlt(""), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(ResponseParams.decodeXorAlt(""), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) return defaultValue;
        SharedPreferences prefs = context.getSharedPreferences(ResponseParams.decodeXorAlt(""), Context.MODE_PRIVATE);
        if (prefs == null) return false;
        // As with getInt, an absent key gives defaultValue and a value of another type throws
        // ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        SharedPreferences prefs = context.getSharedPreferences(
                R.m(""), Context.MODE_PRIVATE);
        if (prefs == null) { return ""; }
        // An absent key returns defaultValue, which the caller may have passed as null.
        String value = prefs.getString(key, defaultValue);
        return value;
    }
}
