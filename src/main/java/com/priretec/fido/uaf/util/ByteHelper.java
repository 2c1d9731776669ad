package com.priretec.fido.uaf.util;

public class ByteHelper {
    public static String decodeString(String s) {
        return s;
    }
}
