package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a DER SET. */
public class DERSet extends DERObject {
    private final ASN1EncodableVector items;

    public DERSet(ASN1EncodableVector v) {
        this.items = v;
    }

    public DERSet(DEREncodable obj) {
        this.items = new ASN1EncodableVector();
        items.add(obj);
    }

    public int size() {
        return items.size();
    }

    public DEREncodable getObjectAt(int i) {
        return items.get(i);
    }

    public DEREncodable get(int i) {
        return items.get(i);
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DERSet(items.toPrimitives());
    }
}
