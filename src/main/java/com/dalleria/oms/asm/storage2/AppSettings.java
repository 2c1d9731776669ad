package com.dalleria.oms.asm.storage2;

import android.database.Cursor;

/**
 * Columns of the ASM settings rows (key, info, status, stored blobs); the column names are hidden
 * like every other name of the ASM database.
 */
public class AppSettings {

    public static String readKey(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readInfo(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static int readStatus(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readBytes(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readBlob(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    /** source value written with each authenticator's settings row */
    public static String getSource() {
        return StringTable.decode("");
    }
}
