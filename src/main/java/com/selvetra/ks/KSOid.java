package com.selvetra.ks;

/**
 * 개인키 암호화와 인증서에 쓰이는 OID 의 DER 인코딩 (태그, 길이 포함).
 */
public final class KSOid {
    private KSOid() {
    }

    private static byte[] der(String oid) {
        return encoded(new org.spongycastle.asn1.ASN1ObjectIdentifier(oid));
    }

    private static byte[] algorithm(String oid) {
        return encoded(new org.spongycastle.asn1.x509.AlgorithmIdentifier(new org.spongycastle.asn1.ASN1ObjectIdentifier(oid),
                org.spongycastle.asn1.DERNull.INSTANCE));
    }

    private static byte[] encoded(org.spongycastle.asn1.ASN1Object value) {
        try {
            return value.getEncoded();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final byte[] pbeWithSHA1AndSEED = der("1.2.410.200004.1.15");
    public static final byte[] pbeWithSHA1AndSEED1 = der("1.2.410.200004.1.4");
    public static final byte[] p12kdfWithSHA1AndSEED = der("1.2.410.200004.1.20");
    public static final byte[] pbes1WithSHA1AndARIA = der("1.2.410.200046.1.1.12");
    public static final byte[] pbeWithSHA1AndARIA = der("1.2.410.200046.1.1.1");
    public static final byte[] pbeWith3KeyTDES = der("1.2.840.113549.1.12.1.3");
    public static final byte[] idPBKDF2 = der("1.2.840.113549.1.5.12");
    public static final byte[] idPBES2 = der("1.2.840.113549.1.5.13");
    /** rsaEncryption as PrivateKeyInfo holds it: the AlgorithmIdentifier SEQUENCE { OID, NULL }. */
    public static final byte[] RSAEncryption = algorithm("1.2.840.113549.1.1.1");
    public static final byte[] vidAttribute = der("1.2.410.200004.10.1.1.3");
}
