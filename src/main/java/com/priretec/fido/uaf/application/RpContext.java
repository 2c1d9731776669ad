package com.priretec.fido.uaf.application;

public class RpContext {
    public static String decodeString(String s) {
        return s;
    }
}
