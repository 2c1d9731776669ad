package com.dalleria.oms.asm.storage2;

public class StringCipher {
    public static String decryptString(String s) {
        return s;
    }
}
