package com.priretec.fido.uaf.util;

public class ObjectCheck {
    public static String decryptString(String s) {
        return s;
    }
}
