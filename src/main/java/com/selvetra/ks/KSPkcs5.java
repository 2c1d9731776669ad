package com.selvetra.ks;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 개인키 암호화 (PKCS#5). PBES1: PBKDF1-SHA1 로 만든 20 바이트의 앞 16 바이트가 SEED 키, 뒤 4 바이트의
 * SHA-1 앞 16 바이트가 IV. PBES2: PBKDF2-HmacSHA1 로 만든 16 바이트 SEED 키와 주어진 IV.
 */
public class KSPkcs5 {
    private static final java.security.Provider SC = new org.spongycastle.jce.provider.BouncyCastleProvider();

    private final byte[] iv;
    private int algorithmId;

    public KSPkcs5() {
        this(null);
    }

    public KSPkcs5(byte[] iv) {
        this.iv = iv;
    }

    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    private static byte[][] pbkdf1(byte[] password, byte[] salt, int iteration) throws KSException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(password);
            md.update(salt);
            byte[] dk = md.digest();
            for (int i = 1; i < iteration; i++) {
                dk = md.digest(dk);
            }
            byte[] key = Arrays.copyOf(dk, 16);
            byte[] iv = Arrays.copyOf(md.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
            return new byte[][]{key, iv};
        } catch (Exception e) {
            throw new KSException(KSException.FAIL_PKCS_ETC);
        }
    }

    private static byte[] pbkdf2(byte[] password, byte[] salt, int iteration) throws KSException {
        try {
            char[] chars = new String(password, "UTF-8").toCharArray();
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1", SC)
                    .generateSecret(new PBEKeySpec(chars, salt, iteration, 128)).getEncoded();
        } catch (Exception e) {
            throw new KSException(KSException.FAIL_PKCS_ETC);
        }
    }

    private static byte[] seed(int mode, byte[] data, byte[] key, byte[] iv) throws KSException {
        try {
            Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", SC);
            cipher.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (javax.crypto.BadPaddingException e) {
            throw new KSException(KSException.KS_INVALID_PASSWORD);
        } catch (Exception e) {
            throw new KSException(KSException.FAIL_PKCS_DEC_PRIKEY);
        }
    }

    public byte[] Pbes1Encrypt(byte[] data, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[][] keyIv = pbkdf1(password, salt, iteration);
        return seed(Cipher.ENCRYPT_MODE, data, keyIv[0], keyIv[1]);
    }

    public byte[] Pbes1Decrypt(byte[] data, byte[] password, byte[] salt, int iteration) throws KSException {
        byte[][] keyIv = pbkdf1(password, salt, iteration);
        return seed(Cipher.DECRYPT_MODE, data, keyIv[0], keyIv[1]);
    }

    public byte[] Pbes2Encrypt(byte[] data, byte[] password, byte[] salt, int iteration) throws KSException {
        return seed(Cipher.ENCRYPT_MODE, data, pbkdf2(password, salt, iteration), iv);
    }

    public byte[] Pbes2Decrypt(byte[] data, byte[] password, byte[] salt, int iteration) throws KSException {
        return seed(Cipher.DECRYPT_MODE, data, pbkdf2(password, salt, iteration), iv);
    }
}
