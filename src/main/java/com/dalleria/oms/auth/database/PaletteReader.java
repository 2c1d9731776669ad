package com.dalleria.oms.auth.database;

import android.database.Cursor;

/**
 * Columns of the transaction-confirmation display palette table (pallettetbl).
 */
public class PaletteReader {

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS pallettetbl (aaid BLOB, seq INTEGER, name TEXT, data BLOB, idx INTEGER, flags INTEGER)";
    }

    public static String readName(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("name"));
    }

    public static byte[] readData(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("data"));
    }

    public static int readIndex(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("idx"));
    }

    public static int readFlags(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("flags"));
    }
}
