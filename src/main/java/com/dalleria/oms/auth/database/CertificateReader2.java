package com.dalleria.oms.auth.database;

public class CertificateReader2 {
    public static String decode(String s) {
        return s;
    }
    public static String decryptString(String s) {
        return s;
    }

    // columns of the issuer certificate table (its name is hidden)
    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + decode("") + " (aaid BLOB, issuer TEXT, seq INTEGER, cert BLOB, algorithm TEXT, "
                + "flags INTEGER, key BLOB, nonce BLOB, name TEXT)";
    }

    public static String readIssuer(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("issuer"));
    }

    public static int readSeq(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("seq"));
    }

    public static byte[] readCert(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("cert"));
    }

    public static String readAlgorithm(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("algorithm"));
    }

    public static int readFlags(android.database.Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("flags"));
    }

    public static byte[] readKey(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("key"));
    }

    public static byte[] readNonce(android.database.Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("nonce"));
    }

    public static String readName(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("name"));
    }
}
