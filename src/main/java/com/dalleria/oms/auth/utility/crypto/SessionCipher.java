/*
 * Holds one session's key exchange and symmetric keys. getPublicKey and computeSharedSecret call
 * KSNative native functions, and computeSharedSecret then derives the AES key, IV and MAC key from
 * the shared secret. encrypt and decrypt use AesCbc with that key and IV, so computeSharedSecret
 * must run first. Both log any failure and return null.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.command.DeregisterIn;

public class SessionCipher {

    public byte[] sharedSecret = new byte[128];
    public byte[] key;
    public byte[] iv;
    public byte[] macKey;

    public SessionCipher() {
        key =  new byte[16];
        iv = new byte[16];
        macKey = new byte[20];
    }

    public byte[] getPublicKey() {
        byte[] publicKey =  new byte[128];

        KSNative.nativeGetDHPubKey(publicKey);

        return publicKey;
    }

    public byte[] computeSharedSecret(byte[] publicKey) {

        KSNative.nativeGetDHK(sharedSecret, publicKey);

        deriveKeys();

        return sharedSecret;
    }

    public byte[] encrypt(byte[] plaintext) {
        // pad to a multiple of 16 bytes, every pad byte holding the pad length
        int paddingLen = 16 - (plaintext.length % 16);

        byte[] paddedData = new byte[plaintext.length + paddingLen];

        System.arraycopy(plaintext, 0, paddedData, 0, plaintext.length);

        for (int i = 0; i < paddingLen; i++) {
            paddedData[plaintext.length + i] = (byte) paddingLen;
        }

        try {
            return new AesCbc().encrypt(paddedData, iv, key);
        }
        catch (Exception e) {
            CryptoLog.log(e.toString());
        }

        return null;
    }

    public byte[] decrypt(byte[] ciphertext) {
        byte[] result = null;

        try {
            byte[] decrypted = new AesCbc().decrypt(ciphertext, iv, key);

            // The last decrypted byte states how many bytes to strip.
            byte paddingLen = decrypted[decrypted.length - 1];
            if (!isPaddingValid(decrypted, paddingLen)) {
                CryptoLog.log(DeregisterIn.decode(""));
                return null;
            }

            // For example, 32 decrypted bytes ending in twelve 0x0c bytes leave 20.
            result = new byte[decrypted.length - (int) paddingLen];

            System.arraycopy(decrypted, 0, result, 0, decrypted.length - (int) paddingLen);

        } catch (Exception e) {
            CryptoLog.log(e.toString());
        }
        return result;
    }

    // every pad byte must hold the pad length, which lies between 1 and 16
    static boolean isPaddingValid(byte[] decrypted, byte paddingLen) {
        if (paddingLen < 1 || paddingLen > 16 || paddingLen > decrypted.length) {
            return false;
        }
        int diff = 0;
        // Differences are OR-ed over all pad bytes rather than returning at the first mismatch, so
        // every pad byte is examined.
        for (int i = decrypted.length - paddingLen; i < decrypted.length; i++) {
            diff |= decrypted[i] ^ paddingLen;
        }
        return diff == 0;
    }

    // key, IV and MAC key are cut from three chained digests of the shared secret
    private void deriveKeys() {
        Sha1Digest DigestAlgorithm = new Sha1Digest();
        byte[] sha1 = DigestAlgorithm.digest(sharedSecret);
        byte[] sha2 = DigestAlgorithm.digest(sha1);
        byte[] sha3 = DigestAlgorithm.digest(sha2);

        // 60 bytes from three 20-byte digests: the key takes bytes 0-15, the IV 16-31 and the MAC
        // key 32-51, leaving 52-59 unused.
        byte[] derivedKey = new byte[60];

        System.arraycopy(sha1, 0, derivedKey, 0, 20);
        System.arraycopy(sha2, 0, derivedKey, 20, 20);
        System.arraycopy(sha3, 0, derivedKey, 40, 20);

        System.arraycopy(derivedKey, 0, key, 0, 16);
        System.arraycopy(derivedKey, 16, iv, 0, 16);
        System.arraycopy(derivedKey, 32, macKey, 0, 20);
    }
}
