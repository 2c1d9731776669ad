package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's convenience item record (outside code); only its string helper is used here,
 * and it returns its argument unchanged.
 */
public class ConvenienceItem {
    public static String lookup(String s) {
        return s;
    }
}
