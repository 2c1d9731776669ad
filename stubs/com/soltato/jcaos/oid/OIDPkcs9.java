package com.soltato.jcaos.oid;

/** Stand-in for the jcaos OID table (outside code): PKCS#9 attributes. */
public final class OIDPkcs9 {
    public static final String pkcs_9_at_friendlyName = "1.2.840.113549.1.9.20";
    public static final String pkcs_9_at_localKeyId = "1.2.840.113549.1.9.21";

    private OIDPkcs9() {
    }
}
