package com.dalleria.oms.auth.database;

import android.database.Cursor;

/**
 * Columns of the authenticator configuration table (configtble) and its defaults.
 */
public class AuthUtil {
    /** no user verification configured until the user sets one up */
    public static final int DEFAULT_USER_VERIFY = 0;
    /** no cached verification token */
    public static final int DEFAULT_TOKEN_LIFETIME = 0;

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS configtble (aaid BLOB, keyid BLOB, authenticatorindex BLOB, signcounter INTEGER, "
                + "regcounter INTEGER, settings TEXT, status INTEGER, userverify INTEGER, tokenlifetime INTEGER, passcode BLOB, "
                + "tokencreationtime INTEGER, tokenvalue BLOB, configid INTEGER, configname TEXT, configtype INTEGER, "
                + "configvalue TEXT, configflag INTEGER, configdata BLOB, config TEXT, extras TEXT)";
    }

    public static int getUserVerify() {
        return DEFAULT_USER_VERIFY;
    }

    public static int getTokenLifetime() {
        return DEFAULT_TOKEN_LIFETIME;
    }

    public static int getDefaultUserVerify() {
        return DEFAULT_USER_VERIFY;
    }

    public static int getDefaultTokenLifetime() {
        return DEFAULT_TOKEN_LIFETIME;
    }

    public static byte[] readAaid(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("aaid"));
    }

    public static byte readAuthenticatorIndex(Cursor c) {
        byte[] v = c.getBlob(c.getColumnIndexOrThrow("authenticatorindex"));
        return v == null || v.length == 0 ? 0 : v[0];
    }

    public static int readSignCounter(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("signcounter"));
    }

    public static int readRegCounter(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("regcounter"));
    }

    public static String readSettings(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("settings"));
    }

    public static int readStatus(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("status"));
    }

    public static int readConfigId(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("configid"));
    }

    public static String readConfigName(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("configname"));
    }

    public static int readConfigType(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("configtype"));
    }

    public static String readConfigValue(Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("configvalue"));
    }

    public static int readConfigFlag(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow("configflag"));
    }

    public static byte[] readConfigData(Cursor c) {
        return c.getBlob(c.getColumnIndexOrThrow("configdata"));
    }
}
