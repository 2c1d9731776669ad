package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a DER context-tagged value. */
public class DERTaggedObject extends ASN1TaggedObject {
    public DERTaggedObject(int tagNo, DEREncodable obj) {
        super(true, tagNo, obj);
    }

    public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        super(explicit, tagNo, obj);
    }

    DERTaggedObject(org.spongycastle.asn1.ASN1TaggedObject parsed) {
        super(parsed);
    }
}
