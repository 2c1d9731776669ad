package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): an X.509 certificate structure. */
public class Certificate extends ASN1Encodable {
    private final ASN1Sequence seq;

    public Certificate(ASN1Sequence seq) {
        this.seq = seq;
    }

    public static Certificate getInstance(Object obj) {
        if (obj == null || obj instanceof Certificate) {
            return (Certificate) obj;
        }
        if (obj instanceof DEREncodable) {
            return new Certificate(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static Certificate getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new Certificate(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public DERObject toASN1Object() {
        return seq;
    }
}
