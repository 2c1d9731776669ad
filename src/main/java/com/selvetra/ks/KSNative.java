package com.selvetra.ks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 인증서 모듈의 네이티브 기능. 다이제스트와 인증서 검증은 플랫폼으로 계산하고, 상호인증 계산
 * (icrpcore) 은 네이티브 라이브러리의 것이다.
 */
public class KSNative {
    private static KSNative instance;

    private KSNative() {
    }

    public static synchronized KSNative getInstance() {
        if (instance == null) {
            instance = new KSNative();
        }
        return instance;
    }

    public void SHA256(byte[] output, byte[] input, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input, 0, length);
            System.arraycopy(md.digest(), 0, output, 0, Math.min(32, output.length));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 상호인증 키 계산 (네이티브 라이브러리; 없으면 호출이 UnsatisfiedLinkError 로 끝난다). */
    public native void icrpcore(byte[] key, byte[] seedA, byte[] out, byte[] kseed, int length);

    public native void icrpcore2(byte[] key, byte[] seedA, byte[] out, byte[] kseed, int length);

    private static java.security.cert.X509Certificate cert(byte[] der) throws Exception {
        return (java.security.cert.X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(der));
    }

    /** 0 이면 certData 가 caCert 로 서명된 인증서다. */
    public int checkSign(byte[] certData, byte[] caCert) {
        try {
            cert(certData).verify(cert(caCert).getPublicKey());
            return 0;
        } catch (Exception e) {
            return KSException.FAIL_PKCS_VERIFY;
        }
    }

    /** 0 이면 대상 인증서가 CA 인증서로 서명되어 있고 유효기간 안이다. */
    public int KSVerifyChain(byte[] target, int targetLength, byte[] ca, int caLength) {
        try {
            java.security.cert.X509Certificate t = cert(java.util.Arrays.copyOf(target, targetLength));
            t.verify(cert(java.util.Arrays.copyOf(ca, caLength)).getPublicKey());
            t.checkValidity();
            return 0;
        } catch (Exception e) {
            return KSException.FAIL_PKCS_VERIFY;
        }
    }
}
