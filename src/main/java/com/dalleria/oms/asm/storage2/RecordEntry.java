package com.dalleria.oms.asm.storage2;

public class RecordEntry {
    public static String decodeString(String s) {
        return s;
    }
    public static String describe(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
