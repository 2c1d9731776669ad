package com.seldanex.android.ubpay.module.process;

/**
 * Stand-in for the UBpay module's process handler (outside code); only its string helper is used here,
 * and it returns its argument unchanged.
 */
public class MocaProcessHandler {
    public static String lookup(String s) {
        return s;
    }
}
