package com.dalleria.oms.asm.storage2;

public class ColumnReader2 {
    public static String unscramble(String s) {
        return s;
    }
}
