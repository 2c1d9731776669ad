package com.dalleria.touchen.onepass.sdk;

public class StringDecoder {
    public static String decodeString(String s) {
        return s;
    }
}
