package com.dalleria.oms.auth.database;

public class AuthenticatorInfo2 {
    public static String decryptString(String s) {
        return s;
    }
}
