package kr.co.cynenia.fpms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ids of the push messages this device has taken in, each with its "received" (acknowledged to
 * the server) and "read" flags. Used to drop duplicates and to confirm messages later.
 */
class FPMSDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fpms_message.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "push_message";
    private static FPMSDBHelper instance;
    private final Context context;

    private FPMSDBHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    static synchronized FPMSDBHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FPMSDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (msg_id TEXT PRIMARY KEY, received INTEGER NOT NULL DEFAULT 0,"
                + " is_read INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A newly delivered message: not acknowledged yet. */
    synchronized void insertPushMessage(String messageId) {
        insert(messageId, false);
    }

    /** Ids carried over from the old store, already acknowledged. */
    synchronized void insertPushMessages(String[] messageIds) {
        insertPushMessages(messageIds, true);
    }

    synchronized void insertPushMessages(String[] messageIds, boolean received) {
        for (String id : messageIds) {
            insert(id, received);
        }
    }

    private void insert(String messageId, boolean received) {
        ContentValues values = new ContentValues();
        values.put("msg_id", messageId);
        values.put("received", received ? 1 : 0);
        values.put("created_at", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    synchronized boolean existPushMessage(String messageId) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"msg_id"}, "msg_id = ?",
                new String[]{String.valueOf(messageId)}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    synchronized void deletePushMessage(String messageId) {
        getWritableDatabase().delete(TABLE, "msg_id = ?", new String[]{String.valueOf(messageId)});
    }

    synchronized void deleteAllPushMessages() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    synchronized void receivedMessage(String messageId, boolean received) {
        ContentValues values = new ContentValues();
        values.put("received", received ? 1 : 0);
        getWritableDatabase().update(TABLE, values, "msg_id = ?", new String[]{String.valueOf(messageId)});
    }

    synchronized void readMessages(String[] messageIds, boolean read) {
        ContentValues values = new ContentValues();
        values.put("is_read", read ? 1 : 0);
        for (String id : messageIds) {
            getWritableDatabase().update(TABLE, values, "msg_id = ?", new String[]{id});
        }
    }

    /** The oldest message not acknowledged yet, or "" when there is none. */
    synchronized String getUnacknowledgedMessageId() {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"msg_id"}, "received = ?",
                new String[]{"0"}, null, null, "created_at ASC", "1")) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }
}
