package com.priretec.fido.uaf.application;

public class SendUAFResponse {
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
