package com.dalleria.oms.auth.database;

public class ConfigTableSchema {
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }

    // per-key configuration columns of configtble
    public static String createTableSql() {
        return AuthUtil.createTableSql();
    }

    public static String readFields(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("config"));
    }

    public static String readExtra(android.database.Cursor c) {
        return c.getString(c.getColumnIndexOrThrow("extras"));
    }
}
