/*
 * Holds algorithm-name strings as static constants; the AES name is used when CryptoHelper builds
 * its AES keys.
 */
package com.priretec.fido.crypto;

/**
 * Enumerates algorithm names.
 */
public class CryptoConstants
{
    public static final String ALGORITHM_A = "";

    public static final String ALGORITHM_C = "";

    public static final String ALGORITHM_D = "";

    public static final String ALGORITHM_E = "";

    public static final String ALGORITHM_I = "";

    public static final String ALGORITHM_M = "";

    public static final String ALGORITHM_N = "";

    public static final String ALGORITHM_P = "";

    public static final String ALGORITHM_R = "";

    public static final String ALGORITHM_S = "";

    public static final String ALGORITHM_W = "";

    public static final String ALGORITHM_Z = "";

    public static final String RSA_ALGORITHM = "RSA";

    /**
     * Used as the SecretKeySpec algorithm for AES key generation and for AES encryption and
     * decryption, so any change affects every AES key built there.
     */
    public static final String AES_ALGORITHM = "AES";
}
