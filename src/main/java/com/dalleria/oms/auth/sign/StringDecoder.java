package com.dalleria.oms.auth.sign;

public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
