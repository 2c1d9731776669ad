package com.dalleria.oms.auth.utility.crypto;

import java.math.BigInteger;

/**
 * An RSA public key in the word form of {@link RsaCipher} (32-bit words, least significant first).
 */
public class KeyMaterial {
    public int[] modulus;
    public int[] exponent;
    /** words of the modulus */
    public int maxWords;
    public int size;

    public KeyMaterial(BigInteger modulus, BigInteger exponent) {
        this.modulus = CryptoStrings.toWords(modulus);
        this.exponent = CryptoStrings.toWords(exponent);
        this.maxWords = this.modulus.length;
        this.size = this.modulus.length;
    }

    public static String decode(String s) {
        return s;
    }
}
