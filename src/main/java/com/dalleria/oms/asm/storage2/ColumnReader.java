package com.dalleria.oms.asm.storage2;

public class ColumnReader {
    public static String decode(String s) {
        return s;
    }
    public static String decodeColumn(String s) {
        return s;
    }

    // column readers; the column names are hidden like every name of the ASM database
    public static String readName(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readValue(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static int readType(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static long readTimestamp(android.database.Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static int readSize(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readHash(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static int readFlags(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readAppId(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readKeyId(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readUserName(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readKeyHandle(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readPairValue(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readString(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }
}
