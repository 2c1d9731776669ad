package com.soltato.jcaos.oid;

/** Stand-in for the jcaos OID table (outside code): PKCS#12 bag types and PBE algorithms. */
public final class OIDPkcs12 {
    public static final String pbeWithSHAAnd128BitRC4 = "1.2.840.113549.1.12.1.1";
    public static final String pbeWithSHAAnd40BitRC4 = "1.2.840.113549.1.12.1.2";
    public static final String pbeWithSHAAnd3_KeyTripleDES_CBC = "1.2.840.113549.1.12.1.3";
    public static final String pbeWithSHAAnd2_KeyTripleDES_CBC = "1.2.840.113549.1.12.1.4";
    public static final String pbeWithSHAAnd128BitRC2_CBC = "1.2.840.113549.1.12.1.5";
    public static final String pbeWithSHAAnd40BitRC2_CBC = "1.2.840.113549.1.12.1.6";
    public static final String keyBag = "1.2.840.113549.1.12.10.1.1";
    public static final String PKCS8ShroudedKeyBag = "1.2.840.113549.1.12.10.1.2";
    public static final String certBag = "1.2.840.113549.1.12.10.1.3";
    public static final String crlBag = "1.2.840.113549.1.12.10.1.4";
    public static final String secretBag = "1.2.840.113549.1.12.10.1.5";
    public static final String safeContentsBag = "1.2.840.113549.1.12.10.1.6";
    public static final String x509Certificate = "1.2.840.113549.1.9.22.1";

    private OIDPkcs12() {
    }
}
