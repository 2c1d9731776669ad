package com.dalleria.oms.auth.database;

public class CertificateReader2 {
    public static String decode(String s) {
        return s;
    }
    public static String decryptString(String s) {
        return s;
    }
}
