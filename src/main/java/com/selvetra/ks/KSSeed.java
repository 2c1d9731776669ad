package com.selvetra.ks;

/**
 * SEED 블록 암호 CBC (패딩 없음: 입력은 16 바이트 배수).
 */
public class KSSeed {
    private static final java.security.Provider SC = new org.spongycastle.jce.provider.BouncyCastleProvider();

    public KSSeed() {
    }

    private byte[] cbc(int mode, byte[] data, byte[] key, byte[] iv) throws KSException {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("SEED/CBC/NoPadding", SC);
            cipher.init(mode, new javax.crypto.spec.SecretKeySpec(key, "SEED"), new javax.crypto.spec.IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new KSException(e.getMessage());
        }
    }

    public byte[] CBCEncrypt(byte[] data, byte[] key, byte[] iv) throws KSException {
        return cbc(javax.crypto.Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public byte[] CBCDecrypt(byte[] data, byte[] key, byte[] iv) throws KSException {
        return cbc(javax.crypto.Cipher.DECRYPT_MODE, data, key, iv);
    }
}
