package com.dalleria.oms.auth.database;

import android.database.Cursor;

/**
 * Columns of the attestation certificate table (certtble).
 */
public class CertificateReader {

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS certtble (aaid BLOB, seq INTEGER, cert BLOB)";
    }

    public static byte[] readCertificate(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("cert"));
    }
}
