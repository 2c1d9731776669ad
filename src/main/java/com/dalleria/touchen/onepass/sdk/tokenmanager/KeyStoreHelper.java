package com.dalleria.touchen.onepass.sdk.tokenmanager;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA key pair of the token manager in the AndroidKeyStore: wraps and unwraps the account keys.
 */
public class KeyStoreHelper {
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String ALIAS = "onepassalias";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    private final Context context;
    private KeyStore keyStore;

    public KeyStoreHelper(Context context) {
        this.context = context;
        try {
            keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE);
                generator.initialize(new KeyGenParameterSpec.Builder(ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            keyStore = null;
        }
    }

    public PublicKey getPublicKey() {
        try {
            return keyStore == null ? null : keyStore.getCertificate(ALIAS).getPublicKey();
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] decrypt(byte[] data) throws Exception {
        PrivateKey key = (PrivateKey) keyStore.getKey(ALIAS, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * AES/CBC encryption under a key derived (SHA-256) from the given key bytes; the random IV
     * is prepended to the result.
     */
    public static byte[] encryptWithKey(byte[] data, byte[] key) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(data);
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return out;
    }
}
