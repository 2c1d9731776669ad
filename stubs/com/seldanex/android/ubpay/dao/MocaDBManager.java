package com.seldanex.android.ubpay.dao;

/**
 * Stand-in for the UBpay module's database manager (outside code); only its string helper is
 * used here, and it returns its argument unchanged.
 */
public class MocaDBManager {
    public static String decode(String s) {
        return s;
    }
}
