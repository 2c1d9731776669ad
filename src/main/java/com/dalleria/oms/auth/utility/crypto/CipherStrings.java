package com.dalleria.oms.auth.utility.crypto;

public class CipherStrings {
    public static String decodeString(String s) {
        return s;
    }
}
