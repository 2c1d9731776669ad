package com.soltato.jcaos.asn1;

import org.spongycastle.asn1.ASN1Primitive;

/** Stand-in for the jcaos ASN.1 library (outside code): any other ASN.1 value, kept as parsed. */
public class DERPrimitive extends DERObject {
    private final ASN1Primitive primitive;

    public DERPrimitive(ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    @Override
    public ASN1Primitive toPrimitive() {
        return primitive;
    }
}
