package com.dalleria.oms.auth.operation;

public class LogStrings {
    public static String G(String s) {
        return s;
    }
    public static String decode(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
