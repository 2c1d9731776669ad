package com.dalleria.oms.asm.storage2;

public class TextDecoder {
    public static String decode(String s) {
        return s;
    }
}
