package com.selvetra.ks;

/**
 * 인증서의 RSA 공개키 (PKCS#1 RSAPublicKey): 모듈러스와 공개 지수.
 */
public class KSPkcs1PublicKey {
    public final java.math.BigInteger modulus;
    public final java.math.BigInteger publicExponent;

    public KSPkcs1PublicKey(byte[] subjectPublicKey) throws KSException {
        try {
            org.spongycastle.asn1.pkcs.RSAPublicKey key = org.spongycastle.asn1.pkcs.RSAPublicKey.getInstance(subjectPublicKey);
            this.modulus = key.getModulus();
            this.publicExponent = key.getPublicExponent();
        } catch (RuntimeException e) {
            throw new KSException(KSException.FAIL_CERT_INVALID_INPUT);
        }
    }

    /** 문자열 디코더: 숨겨진 문자열을 인자 그대로 돌려준다. */
    public static String decodeString(String s) {
        return s;
    }
}
