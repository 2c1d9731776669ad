package com.dalleria.oms.auth.utility.crypto;

public class CryptoStrings {
    public static String G(String s) {
        return s;
    }
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String decrypt(String s) {
        return s;
    }
    public static String get(String s) {
        return s;
    }
    public static String getString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
