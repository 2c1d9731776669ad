package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): INTEGER. */
public class DERInteger extends DERObject {
    private final java.math.BigInteger value;

    public DERInteger(int value) {
        this.value = java.math.BigInteger.valueOf(value);
    }

    public DERInteger(byte[] value) {
        this.value = new java.math.BigInteger(value);
    }

    public DERInteger(java.math.BigInteger value) {
        this.value = value;
    }

    public static DERInteger getInstance(Object obj) {
        if (obj == null || obj instanceof DERInteger) {
            return (DERInteger) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERInteger) {
            return (DERInteger) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not an INTEGER: " + obj.getClass().getName());
    }

    public static DERInteger getInstance(ASN1TaggedObject obj, boolean explicit) {
        if (explicit) {
            return getInstance(obj.getObject());
        }
        return new DERInteger(org.spongycastle.asn1.ASN1Integer.getInstance(obj.toTagged(), false).getValue());
    }

    public com.soltato.math.BigInteger getValue() {
        return new com.soltato.math.BigInteger(value.toByteArray());
    }

    public java.math.BigInteger getPositiveValue() {
        return value;
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.ASN1Integer(value);
    }
}
