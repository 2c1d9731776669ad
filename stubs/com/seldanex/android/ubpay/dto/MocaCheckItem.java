package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's check item record (outside code); only its string helpers are
 * used here, and they return their argument unchanged.
 */
public class MocaCheckItem {
    public static String decode(String s) {
        return s;
    }

    public static String F(String s) {
        return s;
    }
}
