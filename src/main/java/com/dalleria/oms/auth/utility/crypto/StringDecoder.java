package com.dalleria.oms.auth.utility.crypto;

public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
