package com.dalleria.oms.asm.storage2;

public class StringDecoderB {
    public static String decode(String s) {
        return s;
    }
}
