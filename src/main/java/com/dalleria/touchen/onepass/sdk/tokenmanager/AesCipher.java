package com.dalleria.touchen.onepass.sdk.tokenmanager;

import com.dalleria.common.error.OPException;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers of the token manager.
 */
public class AesCipher {
    /**
     * Unwraps a key with the SDK key material (AES/ECB/PKCS5Padding).
     * @return the plain key, or null when it cannot be unwrapped
     */
    public byte[] decryptKey(byte[] wrapped, byte[] keyMaterial) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyMaterial, "AES"));
            return cipher.doFinal(wrapped);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts the data with AES/CBC/PKCS5Padding under the given IV; the AES key is the
     * SHA-256 digest of the IV block.
     */
    public byte[] decrypt(byte[] data, byte[] iv) throws OPException {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new OPException(e.getMessage(), 6044);
        }
    }
}
