package com.soltato.jcaos.asn1;

import java.util.ArrayList;

/** Stand-in for the jcaos ASN.1 library (outside code): an ordered list of ASN.1 values. */
public class ASN1EncodableVector {
    private final ArrayList<DEREncodable> items = new ArrayList<DEREncodable>();

    public ASN1EncodableVector() {
    }

    public void add(DEREncodable obj) {
        items.add(obj);
    }

    public DEREncodable get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    org.spongycastle.asn1.ASN1EncodableVector toPrimitives() {
        org.spongycastle.asn1.ASN1EncodableVector v = new org.spongycastle.asn1.ASN1EncodableVector();
        for (DEREncodable item : items) {
            v.add(item.getDERObject().toPrimitive());
        }
        return v;
    }
}
