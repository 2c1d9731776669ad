package com.dalleria.oms.auth.utility.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC without padding (the callers pad the data themselves).
 */
public class AesCbc {

    public byte[] encrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
        return run(Cipher.ENCRYPT_MODE, data, iv, key);
    }

    public byte[] decrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
        return run(Cipher.DECRYPT_MODE, data, iv, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] iv, byte[] key) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }
}
