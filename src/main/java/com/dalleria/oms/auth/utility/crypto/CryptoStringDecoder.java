package com.dalleria.oms.auth.utility.crypto;

public class CryptoStringDecoder {
    public static String decode(String s) {
        return s;
    }
}
