package com.dalleria.oms.auth.sign;

public class LogMessages {
    public static String decode(String s) {
        return s;
    }
    public static String decryptString(String s) {
        return s;
    }
    public static String text(String s) {
        return s;
    }
}
