package com.dalleria.oms.asm.storage2;

public class ColumnReader2 {
    public static String unscramble(String s) {
        return s;
    }

    // column readers; the column names are hidden like every name of the ASM database
    public static String readAaid(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readKeyId(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static short readVersion(android.database.Cursor c) {
        return c.getShort(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static int readStatus(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static long readUpdated(android.database.Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readSignature(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readDigest(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static long readCreated(android.database.Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readPublicKey(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readDescription(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static short readFlags(android.database.Cursor c) {
        return c.getShort(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static long readCounter(android.database.Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static long readTimestamp(android.database.Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readFormat(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readExtra(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readOrigin(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readCertificate(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static short readKeyType(android.database.Cursor c) {
        return c.getShort(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readSignedData(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static String readLabel(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow(StringTable.decode("")));
    }

    public static byte[] readPayload(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow(StringTable.decode("")));
    }
}
