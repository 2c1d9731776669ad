package com.seldanex.android.ars.model;

/**
 * Stand-in for the UBpay module's phone (ARS) authentication request (outside code); only its string helper is used here,
 * and it returns its argument unchanged.
 */
public class ArsRequestModel {
    public static String F(String s) {
        return s;
    }
}
