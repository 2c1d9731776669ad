package com.dalleria.oms.auth.utility.crypto;

/**
 * Log of the HSM session: the crypto toolkit's log ({@link CryptoLog}) under the names the
 * session classes use.
 */
public class HsmLog extends CryptoLog {

    public static void debug(String message) {
        log(message);
    }

    public static void debugWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void dump(String message, byte[] data) {
        log(message, data);
    }

    public static void dumpHex(String message, byte[] data) {
        log(message, data);
    }

    public static void error(String message) {
        warn(message);
    }
}
