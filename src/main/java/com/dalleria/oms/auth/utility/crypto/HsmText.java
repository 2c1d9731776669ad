package com.dalleria.oms.auth.utility.crypto;

/**
 * Hidden-string accessor of the HSM session, and the size (32-bit words of the modulus) of the
 * host's key that the session encrypts its key exchange with.
 */
public class HsmText {
    public final int size;

    public HsmText(byte[] hostKey) {
        int words;
        try {
            words = new KeyBlob(hostKey).getKeyInfo().size;
        } catch (CryptoException e) {
            words = (hostKey.length + 3) / 4;
        }
        size = words;
    }

    public static String decode(String s) {
        return s;
    }
}
