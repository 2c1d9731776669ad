package com.dalleria.oms.auth.utility.crypto;

public class HsmChannel {
    public static String unscramble(String s) {
        return s;
    }
}
