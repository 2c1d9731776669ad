package com.dalleria.oms.auth.database;

import android.database.Cursor;

/**
 * Columns of the registered-key table (keyinfotbl).
 */
public class KeyInfoSchema {

    public static byte[] readAaid(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("aaid"));
    }

    public static byte[] readKeyId(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("keyid"));
    }

    public static byte[] readKhAccessToken(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("khaccesstoken"));
    }

    public static int readSignCounter(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("signcounter"));
    }
}
