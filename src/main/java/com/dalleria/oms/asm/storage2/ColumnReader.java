package com.dalleria.oms.asm.storage2;

public class ColumnReader {
    public static String decode(String s) {
        return s;
    }
    public static String decodeColumn(String s) {
        return s;
    }
}
