/*
 * Builds bracketed error strings and records each code in the shared static lastCode. For example,
 * formatMessageWithCode("Message Generate Error", 302) gives "[ Message Generate Error - 302 ]".
 */
package com.soltato.mobile;

public final class ErrorFormatter {
    // Code of the most recently formatted message
    public static int lastCode;

    public static String formatCode(int paramInt) {
        lastCode = paramInt;
        return "[ " + paramInt + " ]";
    }

    public static String formatErrorMessage(String paramString) {
        // Text-only messages record the fixed code 999.
        lastCode = 999;
        return "[ MagicMRS ErrorCode : " + paramString + " ]";
    }

    public static String formatMessageWithCode(String paramString, int paramInt) {
        lastCode = paramInt;
        return "[ " + paramString + " - " + paramInt + " ]";
    }
}
