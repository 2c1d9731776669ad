package com.soltato.jcaos.asn1;

import org.spongycastle.asn1.ASN1Primitive;

/**
 * Stand-in for the jcaos ASN.1 library (outside code): a primitive ASN.1 value, convertible to and
 * from spongycastle's ASN1Primitive.
 */
public abstract class DERObject extends ASN1Encodable {
    @Override
    public DERObject toASN1Object() {
        return this;
    }

    public abstract ASN1Primitive toPrimitive();

    public static DERObject fromPrimitive(ASN1Primitive p) {
        if (p instanceof org.spongycastle.asn1.ASN1Sequence) {
            org.spongycastle.asn1.ASN1Sequence s = (org.spongycastle.asn1.ASN1Sequence) p;
            ASN1EncodableVector v = new ASN1EncodableVector();
            for (int i = 0; i < s.size(); i++) {
                v.add(fromPrimitive(s.getObjectAt(i).toASN1Primitive()));
            }
            return new DERSequence(v);
        }
        if (p instanceof org.spongycastle.asn1.ASN1Set) {
            org.spongycastle.asn1.ASN1Set s = (org.spongycastle.asn1.ASN1Set) p;
            ASN1EncodableVector v = new ASN1EncodableVector();
            for (int i = 0; i < s.size(); i++) {
                v.add(fromPrimitive(s.getObjectAt(i).toASN1Primitive()));
            }
            return new DERSet(v);
        }
        if (p instanceof org.spongycastle.asn1.ASN1TaggedObject) {
            return new DERTaggedObject((org.spongycastle.asn1.ASN1TaggedObject) p);
        }
        if (p instanceof org.spongycastle.asn1.ASN1Integer) {
            return new DERInteger(((org.spongycastle.asn1.ASN1Integer) p).getValue().toByteArray());
        }
        if (p instanceof org.spongycastle.asn1.ASN1Enumerated) {
            return new DEREnumerated(((org.spongycastle.asn1.ASN1Enumerated) p).getValue().intValue());
        }
        if (p instanceof org.spongycastle.asn1.ASN1OctetString) {
            return new DEROctetString(((org.spongycastle.asn1.ASN1OctetString) p).getOctets());
        }
        if (p instanceof org.spongycastle.asn1.DERBitString) {
            return new DERBitString(((org.spongycastle.asn1.DERBitString) p).getBytes());
        }
        if (p instanceof org.spongycastle.asn1.DERPrintableString) {
            return new DERPrintableString(((org.spongycastle.asn1.DERPrintableString) p).getString());
        }
        if (p instanceof org.spongycastle.asn1.DERUTF8String) {
            return new DERUTF8String(((org.spongycastle.asn1.DERUTF8String) p).getString());
        }
        if (p instanceof org.spongycastle.asn1.ASN1ObjectIdentifier) {
            return new DERObjectIdentifier(((org.spongycastle.asn1.ASN1ObjectIdentifier) p).getId());
        }
        return new DERPrimitive(p);
    }
}
