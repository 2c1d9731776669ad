package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): an X.500 name. */
public class Name extends ASN1Encodable {
    private final ASN1Sequence seq;

    public Name(ASN1Sequence seq) {
        this.seq = seq;
    }

    public static Name getInstance(Object obj) {
        if (obj == null || obj instanceof Name) {
            return (Name) obj;
        }
        if (obj instanceof DEREncodable) {
            return new Name(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static Name getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new Name(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public DERObject toASN1Object() {
        return seq;
    }
}
