package com.dalleria.oms.auth.utility.crypto;

import java.security.MessageDigest;
import java.security.Provider;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Password-based SEED-CBC encryption of private key files:
 * mode 15 (pbeWithSHA1AndSEED-CBC): key = first 16 bytes of PBKDF1-SHA1(password, salt, count),
 * IV = SHA-1 of its last 4 bytes; mode 4 (older files, seedCBC): same key, fixed IV;
 * PBES2 ({@link #decryptFull}): PBKDF2-HMAC-SHA1 key, IV from the file.
 */
public class SealCipher {
    private static final Provider PROVIDER = new BouncyCastleProvider();
    private static final byte[] FIXED_IV = "0123456789012345".getBytes();

    private int mode = 15;
    private byte[] iv;

    public SealCipher() {
    }

    public SealCipher(byte[] iv) {
        this.iv = iv;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte[] encrypt(byte[] data, byte[] password, byte[] salt, int iterations) throws CryptoException {
        byte[] dk = pbkdf1(password, salt, iterations);
        try {
            return seed(Cipher.ENCRYPT_MODE, copy(dk, 0, 16), ivFor(dk), data);
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    /** null when the password is wrong */
    public byte[] decryptPadded(byte[] data, byte[] password, byte[] salt, int iterations) throws CryptoException {
        byte[] dk = pbkdf1(password, salt, iterations);
        try {
            return seed(Cipher.DECRYPT_MODE, copy(dk, 0, 16), ivFor(dk), data);
        } catch (BadPaddingException e) {
            return null;
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    /** null when the password is wrong */
    public byte[] decryptFull(byte[] data, byte[] password, byte[] salt, int iterations) throws CryptoException {
        try {
            char[] chars = new char[password.length];
            for (int i = 0; i < password.length; i++) {
                chars[i] = (char) (password[i] & 0xFF);
            }
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(chars, salt, iterations, 128)).getEncoded();
            return seed(Cipher.DECRYPT_MODE, key, iv, data);
        } catch (BadPaddingException e) {
            return null;
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    private byte[] ivFor(byte[] dk) throws Exception {
        if (mode == 4) {
            return FIXED_IV;
        }
        return copy(MessageDigest.getInstance("SHA-1").digest(copy(dk, 16, 4)), 0, 16);
    }

    private static byte[] seed(int opmode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
        cipher.init(opmode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] pbkdf1(byte[] password, byte[] salt, int iterations) throws CryptoException {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(password);
            sha1.update(salt);
            byte[] dk = sha1.digest();
            for (int i = 1; i < iterations; i++) {
                dk = sha1.digest(dk);
            }
            return dk;
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    private static byte[] copy(byte[] src, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, offset, out, 0, length);
        return out;
    }
}
