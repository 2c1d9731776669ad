package com.dalleria.oms.auth.utility.crypto;

public class ResourceNameDecoder {
    public static String decode(String s) {
        return s;
    }
    public static String decodeText(String s) {
        return s;
    }
}
