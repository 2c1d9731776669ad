// Stand-in for the fPMS SDK's util.SecurityDBHelper (vendor package with no file in the first
// commit): keeps the one 16-character key that encrypts push box fields (FPMSSdk.saveSecurityKey).
package kr.co.cynenia.fpms.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecurityDBHelper extends SQLiteOpenHelper {
    private static SecurityDBHelper instance;
    private final Context context;

    private SecurityDBHelper(Context context) {
        super(context.getApplicationContext(), "fpms_security.db", null, 1);
        this.context = context.getApplicationContext();
    }

    public static synchronized SecurityDBHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SecurityDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE security (id INTEGER PRIMARY KEY, security_key TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized String getSecurityKey() {
        try (Cursor c = getReadableDatabase().query("security", new String[]{"security_key"}, "id = ?",
                new String[]{"1"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public boolean hasSecurityKey() {
        return !getSecurityKey().isEmpty();
    }

    public synchronized void saveSecurityKey(String key) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("security_key", key);
        getWritableDatabase().insertWithOnConflict("security", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
