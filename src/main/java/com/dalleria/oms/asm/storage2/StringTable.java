package com.dalleria.oms.asm.storage2;

public class StringTable {
    public static String decode(String s) {
        return s;
    }
}
