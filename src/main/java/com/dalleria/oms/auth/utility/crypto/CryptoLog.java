package com.dalleria.oms.auth.utility.crypto;

public class CryptoLog {
    private static final String NAME = "lumen";
    private static final boolean ENABLED = true;

    public static char toDigit(int value, int radix) {
        if (value < radix && value >= 0 && radix >= 2 && radix <= 36) {
            return (char)(value < 10 ? value + 48 : value + 87);
        } else {
            return '\u0000';
        }
    }

    public static void log(String message) {
    }

    public static void log(String message, String detail) {
    }

    public static void log(String message, byte[] data) {
    }

    public static void log(String message, byte[] data, int offset, int length) {
    }

    public static void log(byte[] data) {
    }

    public static boolean isControl(char c) {
        return c <= 159 && (c <= 31 || c >= 127);
    }

    public static void warn(String message) {
    }

    public static void warn(String message, String detail) {
    }

    public static void error(String message, String detail) {
    }

    public static void debug(String message) {
    }

    public static void debugTagged(String tag, String message) {
    }

    public static void logBytes(String message, byte[] data) {
    }

    public static void dumpBytes(String message, byte[] data) {
    }
}
