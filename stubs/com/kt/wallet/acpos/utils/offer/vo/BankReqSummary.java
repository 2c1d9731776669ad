package com.kt.wallet.acpos.utils.offer.vo;

/**
 * Stand-in for the mobile wallet's offer record (outside code); only its string helper is used here,
 * and it returns its argument unchanged.
 */
public class BankReqSummary {
    public static String F(String s) {
        return s;
    }
}
