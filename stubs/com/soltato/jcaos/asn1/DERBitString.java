package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): BIT STRING (whole bytes). */
public class DERBitString extends DERObject {
    private final byte[] bytes;

    public DERBitString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public static DERBitString getInstance(Object obj) {
        if (obj == null || obj instanceof DERBitString) {
            return (DERBitString) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERBitString) {
            return (DERBitString) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not a BIT STRING: " + obj.getClass().getName());
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DERBitString(bytes);
    }
}
