// Stand-in for a class of the vendor crypto package (no file in the first commit): AES key generation.
package com.priretec.fido.crypto.keys;

import com.priretec.fido.crypto.error.CryptoException;

import javax.crypto.KeyGenerator;

public class SecretKeys {

    public static byte[] generateAesKey() throws CryptoException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            return generator.generateKey().getEncoded();
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
    }
}
