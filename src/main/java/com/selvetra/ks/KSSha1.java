package com.selvetra.ks;

/**
 * SHA-1 다이제스트.
 */
public class KSSha1 {
    public KSSha1() {
    }

    public byte[] digest(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("SHA-1").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
