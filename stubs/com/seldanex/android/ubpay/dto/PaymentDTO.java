package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's payment record (outside code); only its string helper is used here,
 * and it returns its argument unchanged.
 */
public class PaymentDTO {
    public static String F(String s) {
        return s;
    }
}
