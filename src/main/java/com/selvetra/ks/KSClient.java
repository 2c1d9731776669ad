package com.selvetra.ks;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * CRL 검증 서버와의 키 교환과 암호화: 양쪽 난수를 SHA-256 으로 묶어 SEED 키와 IV 를 만든다.
 */
public class KSClient {
    private final byte[] clientRandom = new byte[32];
    private byte[] key;
    private byte[] iv;

    public KSClient() {
    }

    public byte[] keyInit() {
        new SecureRandom().nextBytes(clientRandom);
        return clientRandom.clone();
    }

    /** 서버 난수로 키를 정한다. 0 성공, 음수 실패 (-100: 다시 시도). */
    public int keyFinal(byte[] serverRandom) {
        if (serverRandom == null || serverRandom.length == 0) {
            return -100;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(clientRandom);
            md.update(serverRandom);
            byte[] digest = md.digest();
            key = Arrays.copyOfRange(digest, 0, 16);
            iv = Arrays.copyOfRange(digest, 16, 32);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public byte[] encrypt(byte[] data) throws KSException {
        if (key == null) {
            throw new KSException(KSException.FAIL_PKCS_ETC);
        }
        int pad = 16 - data.length % 16;
        byte[] padded = Arrays.copyOf(data, data.length + pad);
        Arrays.fill(padded, data.length, padded.length, (byte) pad);
        return new KSSeed().CBCEncrypt(padded, key, iv);
    }
}
