package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a character string. */
public class DERPrintableString extends DERObject {
    private final String string;

    public DERPrintableString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public static DERPrintableString getInstance(Object obj) {
        if (obj == null || obj instanceof DERPrintableString) {
            return (DERPrintableString) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERPrintableString) {
            return (DERPrintableString) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not a string: " + obj.getClass().getName());
    }

    @Override
    public String toString() {
        return string;
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DERPrintableString(string);
    }
}
