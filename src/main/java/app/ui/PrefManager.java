/*
 * Process-wide wrapper over the app's default SharedPreferences. getInstance builds the single
 * instance lazily with double-checked locking and caches the context, the preferences and one
 * shared editor in static fields; each setter writes through that editor and commits
 * synchronously.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class PrefManager {
	private final String tag = this.getClass().getSimpleName();
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static PrefManager instance;
	private static Context appContext;

	private PrefManager(Context context) {
		appContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public static PrefManager getInstance(Context context) {
		// The context from the first call is kept; later calls return the same instance, whatever
		// context they pass.
		if (instance == null) {
			synchronized (PrefManager.class) {
				if (instance == null)
					instance = new PrefManager(context);
			}
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static PrefManager peekInstance() {
		return instance;
	}

	private PrefManager() {
	}

	/**
	 * Reads the preferences again from the stored context instead of using the cached field, so
	 * getInstance must have run first.
	 */
	public String getAllAsString() {
		return PreferenceManager.getDefaultSharedPreferences(appContext).getAll().toString();
	}

	public Map<String, ?> getAll2() {
		return PreferenceManager.getDefaultSharedPreferences(appContext).getAll();
	}

	public int getInt(String key, int defaultVal) {
		return prefs.getInt(key, defaultVal);
	}

	public String getString(String key) {
		// A missing key comes back as an empty string, not null.
		return prefs.getString(key, "");
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultVal) {
		return prefs.getBoolean(key, defaultVal);
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	public void clear() {
		editor.clear();
		editor.commit();
	}
}
