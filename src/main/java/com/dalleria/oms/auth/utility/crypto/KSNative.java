/*
 * Wraps nine native routines behind package-private static methods that load the native library on
 * demand. Each wrapper calls load() first and calls its private native counterpart only when the
 * library is available, otherwise returning -1. verifySignature is the public entry point: it
 * reads the algorithm from a key blob, maps it to a numeric code and turns negative native results
 * into an exception.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.storage.SdReadWriter;

public class KSNative {
    public KSNative() {}

    private static native int nativeGetDHK0(byte[] input, byte[] output);

    private static native int nativeGetDHPubKey0(byte[] publicKey);

    private static native int nativePkcs1Sign0(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    private static native int nativePkcs1SignOther0(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    private static native int nativePkcs1SignOtherWithHash0(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    private static native int nativePkcs1SignWithHash0(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    private static native int nativePkcs1Verify0(byte[] signature, int signatureLength, byte[] keyData, int keyDataLength, byte[] data, int dataLength, int algorithm);

    private static native int nativePbeDecode0(byte[] output, byte[] input, int inputLength, byte[] password, int passwordLength);

    private static native int nativeEmeEncrypt0(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength);

    /**
     * Null until the first load attempt, then the cached outcome; a failed load is not retried
     * while the class stays loaded.
     */
    private static Boolean loaded = null;

    // the library is loaded on the first native call; without it every call answers -1 (failure)
    private static synchronized boolean load() {
        // Because the method is synchronized, only one thread tries System.loadLibrary, and later
        // callers read the cached value.
        if (loaded == null) {
            try {
                System.loadLibrary(SdReadWriter.xorDecode(""));
                loaded = Boolean.TRUE;
            } catch (LinkageError | SecurityException e) {
                loaded = Boolean.FALSE;
            }
        }
        return loaded.booleanValue();
    }

    static int nativeGetDHK(byte[] input, byte[] output) {
        return load() ? nativeGetDHK0(input, output) : -1;
    }

    static int nativeGetDHPubKey(byte[] publicKey) {
        return load() ? nativeGetDHPubKey0(publicKey) : -1;
    }

    static int nativePkcs1Sign(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm) {
        return load() ? nativePkcs1Sign0(output, data, dataLength, key, keyLength, algorithm) : -1;
    }

    static int nativePkcs1SignOther(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm) {
        return load() ? nativePkcs1SignOther0(output, data, dataLength, key, keyLength, algorithm) : -1;
    }

    static int nativePkcs1SignOtherWithHash(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm) {
        return load() ? nativePkcs1SignOtherWithHash0(output, data, dataLength, key, keyLength, algorithm) : -1;
    }

    static int nativePkcs1SignWithHash(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm) {
        return load() ? nativePkcs1SignWithHash0(output, data, dataLength, key, keyLength, algorithm) : -1;
    }

    /**
     * Array lengths are passed separately, so a caller can verify just a prefix of each array;
     * verifySignature passes full lengths.
     */
    static int nativePkcs1Verify(byte[] signature, int signatureLength, byte[] keyData, int keyDataLength, byte[] data, int dataLength, int algorithm) {
        return load() ? nativePkcs1Verify0(signature, signatureLength, keyData, keyDataLength, data, dataLength, algorithm) : -1;
    }

    static int nativePbeDecode(byte[] output, byte[] input, int inputLength, byte[] password, int passwordLength) {
        return load() ? nativePbeDecode0(output, input, inputLength, password, passwordLength) : -1;
    }

    static int nativeEmeEncrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength) {
        return load() ? nativeEmeEncrypt0(output, input, inputLength, key, keyLength) : -1;
    }

    /**
     * Parses keyBlobData to choose the algorithm code: 0x8 or 0x9 for the two recognised algorithm
     * names, 0 for any other. The whole blob is passed to the native verifier. Negative results,
     * including the -1 returned when the library could not be loaded, become an exception; zero
     * and positive results are returned unchanged for the caller to interpret.
     */
    public static int verifySignature(byte[] signature, byte[] data, byte[] keyBlobData) throws Exception {
        KeyBlob keyBlob = new KeyBlob(keyBlobData);
        int alg = 0x0;
        if (keyBlob.algorithm.equals("")) {
            alg = 0x8;
        } else if (keyBlob.algorithm.equals("")) {
            alg = 0x9;
        }

        int rv = nativePkcs1Verify(signature, signature.length, keyBlobData, keyBlobData.length, data, data.length, alg);
        HsmLog.log(HsmText.decode("") + rv);
        if (rv < 0) {
            throw new Exception(SdReadWriter.xorDecode(""));
        }
        return rv;
    }
}
