// Stand-in for the fPMS SDK's util.FPMSPreferenceUtil (vendor package with no file in the first
// commit): the old SDK's preference store, read once by FPMSSdk.migration and then cleared.
package kr.co.cynenia.fpms.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class FPMSPreferenceUtil {
    private static FPMSPreferenceUtil instance;
    private final Context context;
    private final SharedPreferences prefs;

    private FPMSPreferenceUtil(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("fPMSPreferenceUtil", Context.MODE_PRIVATE);
    }

    public static synchronized FPMSPreferenceUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FPMSPreferenceUtil(context);
        }
        return instance;
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
