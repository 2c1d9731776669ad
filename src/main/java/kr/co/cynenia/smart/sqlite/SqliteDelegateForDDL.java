package kr.co.cynenia.smart.sqlite;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Runs the DDL that SqliteTxService reads from the DDL map file when it creates, upgrades or
 * downgrades the database. The lists hold the statement for version v at index v.
 */
public interface SqliteDelegateForDDL {
    void onCreate(SQLiteDatabase db, int version, String sql);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, ArrayList<String> list);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion, ArrayList<String> list);
}
