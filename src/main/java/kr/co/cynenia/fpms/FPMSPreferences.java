package kr.co.cynenia.fpms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import kr.co.cynenia.fpms.util.FPMSUtil;

/**
 * The SDK's preference store. Values written with the secure flag are kept AES-encrypted with a
 * key made from the secret key ("k" in the "fPMS" preferences, see FPMSSdk.initialize) and read
 * back the same way.
 */
public class FPMSPreferences {
    private static final String NAME = "fPMSPreferences";
    private static FPMSPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private FPMSPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FPMSPreferences getInstance(Context context) {
        // One store per application (a new process, or a new Application under test, gets its own).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FPMSPreferences(context);
        }
        return instance;
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getString(String key, String defValue, boolean secure) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return defValue;
        }
        if (!secure || value.isEmpty()) {
            return value;
        }
        try {
            String key16 = secureKey();
            return FPMSUtil.decryptAES(value, key16, key16);
        } catch (Exception e) {
            FPMSLogger.w(e.getMessage());
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putString(String key, String value, boolean secure) {
        if (secure && value != null && !value.isEmpty()) {
            String key16 = secureKey();
            value = FPMSUtil.encryptAES(value, key16, key16);
        }
        putString(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    private String secureKey() {
        String secret = context.getSharedPreferences("fPMS", Context.MODE_PRIVATE).getString("k", "");
        String seed = (secret == null || secret.isEmpty()) ? context.getPackageName() : secret;
        StringBuilder sb = new StringBuilder(seed);
        while (sb.length() < 16) {
            sb.append('0');
        }
        return sb.substring(0, 16);
    }
}
