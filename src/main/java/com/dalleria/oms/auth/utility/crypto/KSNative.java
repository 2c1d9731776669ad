package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.storage.SdReadWriter;

public class KSNative {
    public KSNative() {}

    static native int nativeGetDHK(byte[] input, byte[] output);

    static native int nativeGetDHPubKey(byte[] publicKey);

    static native int nativePkcs1Sign(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    static native int nativePkcs1SignOther(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    static native int nativePkcs1SignOtherWithHash(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    static native int nativePkcs1SignWithHash(byte[] output, byte[] data, int dataLength, byte[] key, int keyLength, int algorithm);

    static native int nativePkcs1Verify(byte[] signature, int signatureLength, byte[] keyData, int keyDataLength, byte[] data, int dataLength, int algorithm);

    static native int nativePbeDecode(byte[] output, byte[] input, int inputLength, byte[] password, int passwordLength);

    static native int nativeEmeEncrypt(byte[] output, byte[] input, int inputLength, byte[] key, int keyLength);

    static {
        System.loadLibrary(SdReadWriter.xorDecode(""));
    }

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
