package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): ENUMERATED. */
public class DEREnumerated extends DERObject {
    private final int value;

    public DEREnumerated(int value) {
        this.value = value;
    }

    public java.math.BigInteger getValue() {
        return java.math.BigInteger.valueOf(value);
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.ASN1Enumerated(value);
    }
}
