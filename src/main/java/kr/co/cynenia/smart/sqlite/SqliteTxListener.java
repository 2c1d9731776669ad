package kr.co.cynenia.smart.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hears when SqliteTxService has opened its database and when it has begun a transaction.
 */
public interface SqliteTxListener {
    void onOpen(SQLiteDatabase db);

    void onTransaction(SQLiteDatabase db);
}
