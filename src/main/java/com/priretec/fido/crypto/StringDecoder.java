package com.priretec.fido.crypto;

public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
