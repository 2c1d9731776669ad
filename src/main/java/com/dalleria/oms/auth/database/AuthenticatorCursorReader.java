package com.dalleria.oms.auth.database;

import android.database.Cursor;

/**
 * Columns of the authenticator table (authenticatortbl), read under the names AuthDBHelper uses.
 */
public class AuthenticatorCursorReader {

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS authenticatortbl (aaid BLOB, authenticatorindex BLOB, attestprivkey BLOB, wrapkey BLOB, "
                + "regcounter INTEGER, authenticatorversion INTEGER, authenticatortype INTEGER, maxkeyhandles BLOB, "
                + "userverification INTEGER, keyprotection INTEGER, matcherprotection INTEGER, tcdisplay INTEGER, "
                + "authenticationalg INTEGER, publickeyalg INTEGER, contenttype TEXT, attestfull INTEGER, attestsurrogate INTEGER, "
                + "secondfactoronly INTEGER, roaming INTEGER)";
    }

    private static byte[] blob(Cursor c, String column) {
        byte[] v = c.getBlob(c.getColumnIndexOrThrow(column));
        return v == null ? new byte[0] : v;
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    public static byte[] readKeyId(Cursor c) {
        return blob(c, "aaid");
    }

    public static byte[] readTitle(Cursor c) {
        return blob(c, "aaid");
    }

    public static byte[] readDescription(Cursor c) {
        return blob(c, "attestprivkey");
    }

    public static byte[] readIcon(Cursor c) {
        return blob(c, "wrapkey");
    }

    public static int readVersion(Cursor c) {
        return integer(c, "regcounter");
    }

    public static short readAssertionScheme(Cursor c) {
        return (short) integer(c, "authenticatorversion");
    }

    public static short readAuthenticationAlgorithm(Cursor c) {
        return (short) integer(c, "authenticationalg");
    }

    public static short[] readAttestationTypes(Cursor c) {
        boolean full = integer(c, "attestfull") == 1;
        boolean surrogate = integer(c, "attestsurrogate") == 1;
        short[] types = new short[(full ? 1 : 0) + (surrogate ? 1 : 0)];
        int i = 0;
        if (full) {
            types[i++] = 15879;
        }
        if (surrogate) {
            types[i] = 15880;
        }
        return types;
    }

    public static int readUserVerification(Cursor c) {
        return integer(c, "userverification");
    }

    public static short readKeyProtection(Cursor c) {
        return (short) integer(c, "keyprotection");
    }

    public static short readMatcherProtection(Cursor c) {
        return (short) integer(c, "matcherprotection");
    }

    public static short readAttachmentHint(Cursor c) {
        return (short) integer(c, "publickeyalg");
    }

    public static short readTcDisplay(Cursor c) {
        return (short) integer(c, "tcdisplay");
    }

    public static String readTcDisplayContentType(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("contenttype"));
    }

    public static byte readTcDisplayPngCharacteristics(Cursor c) {
        byte[] v = blob(c, "maxkeyhandles");
        return v.length == 0 ? 0 : v[0];
    }

    public static int readSecondFactorOnly(Cursor c) {
        return integer(c, "secondfactoronly");
    }

    public static int readRoaming(Cursor c) {
        return integer(c, "roaming");
    }
}
