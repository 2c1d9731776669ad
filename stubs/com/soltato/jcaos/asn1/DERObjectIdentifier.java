package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): OBJECT IDENTIFIER. */
public class DERObjectIdentifier extends DERObject {
    private final String id;

    public DERObjectIdentifier(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static DERObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof DERObjectIdentifier) {
            return (DERObjectIdentifier) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERObjectIdentifier) {
            return (DERObjectIdentifier) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not an OBJECT IDENTIFIER: " + obj.getClass().getName());
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.ASN1ObjectIdentifier(id);
    }
}
