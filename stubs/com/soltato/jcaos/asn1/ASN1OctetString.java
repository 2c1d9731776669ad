package com.soltato.jcaos.asn1;

import java.util.Arrays;

/** Stand-in for the jcaos ASN.1 library (outside code): OCTET STRING. */
public abstract class ASN1OctetString extends DERObject {
    protected final byte[] octets;

    protected ASN1OctetString(byte[] octets) {
        this.octets = octets;
    }

    public byte[] getOctets() {
        return octets;
    }

    public static ASN1OctetString getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1OctetString) {
            return (ASN1OctetString) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof ASN1OctetString) {
            return (ASN1OctetString) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not an OCTET STRING: " + obj.getClass().getName());
    }

    public static ASN1OctetString getInstance(ASN1TaggedObject obj, boolean explicit) {
        if (explicit) {
            return getInstance(obj.getObject());
        }
        return new DEROctetString(org.spongycastle.asn1.ASN1OctetString.getInstance(obj.toTagged(), false).getOctets());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ASN1OctetString && Arrays.equals(octets, ((ASN1OctetString) o).octets);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(octets);
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DEROctetString(octets);
    }
}
