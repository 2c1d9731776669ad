package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.x509.X509Certificate;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the jcaos crypto API (outside code): a cipher over JCA with spongycastle. */
public class Cipher {
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;

    private final javax.crypto.Cipher cipher;

    private Cipher(javax.crypto.Cipher cipher) {
        this.cipher = cipher;
    }

    public static Cipher getInstance(String transformation) throws NoSuchAlgorithmException, NoSuchModeException, NoSuchPaddingException {
        String name = transformation.startsWith("RC4") ? "RC4" : transformation;
        try {
            return new Cipher(javax.crypto.Cipher.getInstance(name, Provider.SC));
        } catch (javax.crypto.NoSuchPaddingException e) {
            throw new NoSuchPaddingException(transformation);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException(transformation);
        }
    }

    public void init(int mode, SecretKey key) throws AlgorithmException {
        try {
            SecretKeySpec spec = new SecretKeySpec(key.getEncoded(), key.getAlgorithm());
            if (key.getIV() != null) {
                cipher.init(mode, spec, new IvParameterSpec(key.getIV()));
            } else {
                cipher.init(mode, spec);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new AlgorithmException(e.getMessage());
        }
    }

    public void init(int mode, X509Certificate cert) throws AlgorithmException {
        try {
            cipher.init(mode, cert.getPublicKey());
        } catch (java.security.GeneralSecurityException e) {
            throw new AlgorithmException(e.getMessage());
        }
    }

    public byte[] doFinal(byte[] input) throws AlgorithmException {
        try {
            return cipher.doFinal(input);
        } catch (java.security.GeneralSecurityException e) {
            throw new AlgorithmException(e.getMessage());
        }
    }
}
