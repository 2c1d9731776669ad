package com.dalleria.oms.auth.utility.crypto;

public class StringUnscrambler {
    public static String unscramble(String s) {
        return s;
    }
}
