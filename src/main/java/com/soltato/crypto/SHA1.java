package com.soltato.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 다이제스트 (플랫폼의 SHA-1 로 계산한다).
 */
public class SHA1 implements Digest {
    private MessageDigest md;

    public SHA1() {
    }

    @Override
    public void init() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void update(byte[] input) throws AlgorithmException {
        if (md == null) {
            throw new AlgorithmException("SHA1 is not initialized.");
        }
        md.update(input);
    }

    @Override
    public byte[] doFinal() {
        byte[] out = md.digest();
        md = null;
        return out;
    }

    @Override
    public int getLength() {
        return 20;
    }
}
