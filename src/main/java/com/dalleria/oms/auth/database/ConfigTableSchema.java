package com.dalleria.oms.auth.database;

public class ConfigTableSchema {
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
}
