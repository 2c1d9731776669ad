package com.dalleria.oms.auth.utility.crypto;

public class HsmText {
    public static String decode(String s) {
        return s;
    }
}
