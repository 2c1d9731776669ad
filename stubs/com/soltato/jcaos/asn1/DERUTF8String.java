package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a character string. */
public class DERUTF8String extends DERObject {
    private final String string;

    public DERUTF8String(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public static DERUTF8String getInstance(Object obj) {
        if (obj == null || obj instanceof DERUTF8String) {
            return (DERUTF8String) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERUTF8String) {
            return (DERUTF8String) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not a string: " + obj.getClass().getName());
    }

    @Override
    public String toString() {
        return string;
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DERUTF8String(string);
    }
}
