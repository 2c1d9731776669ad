package com.lordara.xsafe.util;

/**
 * Stand-in for the XSafe SDK's keypad key holder (com.lordara.xsafe.util, outside code): keeps the
 * public key that the secure keypad encrypts entries with, for the signing code to read.
 */
public class NFilterXSafePublicKey {
    private static String publicKey;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static String getPublicKey() {
        return publicKey;
    }
}
