package com.soltato.jcaos.oid;

/** Stand-in for the jcaos OID table (outside code): PKCS#7 / CMS content types. */
public final class OIDCms {
    public static final String id_data = "1.2.840.113549.1.7.1";
    public static final String id_signedData = "1.2.840.113549.1.7.2";
    public static final String id_envelopedData = "1.2.840.113549.1.7.3";
    public static final String id_encryptedData = "1.2.840.113549.1.7.6";

    private OIDCms() {
    }
}
