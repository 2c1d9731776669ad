package com.dalleria.oms.auth.utility.crypto;

public class KeyMaterial {
    public static String decode(String s) {
        return s;
    }
}
