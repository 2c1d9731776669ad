package com.dalleria.oms.asm.storage2;

public class AsmStrings {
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
}
