package com.dalleria.oms.auth.utility.crypto;

import java.math.BigInteger;

/**
 * Hidden-string accessor of the toolkit, and the multi-precision arithmetic of {@link RsaCipher}:
 * numbers are int[] words, least significant first; sums go to {@link #result}, differences to
 * {@link #scratch}; results keep enough words for the callers' byte conversion.
 */
public class CryptoStrings {
    public int[] result;
    public int[] scratch;

    public static int[] toWords(BigInteger value) {
        return toWords(value, (value.bitLength() + 31) / 32);
    }

    static int[] toWords(BigInteger value, int words) {
        int[] out = new int[Math.max(1, words)];
        byte[] bytes = value.toByteArray();
        for (int i = 0; i < bytes.length && i < out.length * 4; i++) {
            out[i >>> 2] |= (bytes[bytes.length - 1 - i] & 0xFF) << ((i & 3) * 8);
        }
        return out;
    }

    static BigInteger fromWords(int[] words, int length) {
        int n = Math.min(length, words.length);
        byte[] bytes = new byte[n * 4 + 1];
        for (int i = 0; i < n * 4; i++) {
            bytes[bytes.length - 1 - i] = (byte) (words[i >>> 2] >>> ((i & 3) * 8));
        }
        return new BigInteger(bytes);
    }

    /** bytes of the number held in the first length words */
    public static int trimmedLength(int[] words, int length) {
        return (fromWords(words, length).bitLength() + 7) / 8;
    }

    public int[] modPow(int[] base, int baseLength, int[] exponent, int exponentLength, int[] modulus, int modulusLength) {
        BigInteger m = fromWords(modulus, modulusLength);
        return toWords(fromWords(base, baseLength).modPow(fromWords(exponent, exponentLength), m), modulusLength);
    }

    public int[] modPowDirect(int[] base, int[] exponent, int[] modulus) {
        return modPow(base, base.length, exponent, exponent.length, modulus, modulus.length);
    }

    public int[] reduceMod(int[] value, int valueLength, int[] modulus, int modulusLength) {
        return toWords(fromWords(value, valueLength).mod(fromWords(modulus, modulusLength)), modulusLength);
    }

    /** result = a + b; returns the words of result */
    public int productLength(int[] a, int aLength, int[] b, int bLength) {
        int words = Math.max(aLength, bLength) + 1;
        result = toWords(fromWords(a, aLength).add(fromWords(b, bLength)), words);
        return words;
    }

    /** scratch = a - b (a not smaller than b); returns the words of scratch */
    public int subtractMagnitude(int[] a, int aLength, int[] b, int bLength) {
        scratch = toWords(fromWords(a, aLength).subtract(fromWords(b, bLength)).abs(), aLength);
        return aLength;
    }

    public int compareMagnitude(int[] a, int aLength, int[] b, int bLength) {
        return fromWords(a, aLength).compareTo(fromWords(b, bLength));
    }

    /** a * b */
    public int[] modPowWith(int[] a, int aLength, int[] b, int bLength) {
        return toWords(fromWords(a, aLength).multiply(fromWords(b, bLength)), aLength + bLength);
    }

    public static String G(String s) {
        return s;
    }
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String decrypt(String s) {
        return s;
    }
    public static String get(String s) {
        return s;
    }
    public static String getString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
