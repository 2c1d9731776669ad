package app.ui;

import android.content.Context;

/** Resource strings for the screens, and the saved language choice. */
public class StringResolver {

    public static String resolve(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return resolve(context, resId);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefs.setString(context, key, value);
    }
}
