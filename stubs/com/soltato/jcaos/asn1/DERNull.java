package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): NULL. */
public class DERNull extends DERObject {
    public static final DERNull INSTANCE = new DERNull();

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return org.spongycastle.asn1.DERNull.INSTANCE;
    }
}
