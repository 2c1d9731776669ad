package com.dalleria.oms.auth.utility.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 (HMAC-SHA256) key derivation over raw key bytes.
 */
public class KeyDeriver {

    public byte[] deriveKey(byte[] secret, byte[] salt, int iterations, int keyLength) throws CryptoException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA256"));
            int hLen = mac.getMacLength();
            byte[] out = new byte[keyLength];
            int blocks = (keyLength + hLen - 1) / hLen;
            for (int i = 1; i <= blocks; i++) {
                mac.update(salt);
                mac.update(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int c = 1; c < iterations; c++) {
                    u = mac.doFinal(u);
                    for (int k = 0; k < t.length; k++) {
                        t[k] ^= u[k];
                    }
                }
                int off = (i - 1) * hLen;
                System.arraycopy(t, 0, out, off, Math.min(hLen, keyLength - off));
            }
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }
    }
}
