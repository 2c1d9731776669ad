package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's check item record (outside code); only its string helper is
 * used here, and it returns its argument unchanged.
 */
public class MocaCheckItem {
    public static String decode(String s) {
        return s;
    }
}
