package com.seldanex.android.ubpay.util;

/**
 * Stand-in for the UBpay module's utilities (outside code): the person's name part of a
 * certificate name, that is the text before the first '(' (the whole name when there is none).
 */
public class MocaUtil {
    public static String StringCertNameSplit(String certName) {
        if (certName == null) {
            return null;
        }
        int paren = certName.indexOf('(');
        return (paren < 0 ? certName : certName.substring(0, paren)).trim();
    }
}
