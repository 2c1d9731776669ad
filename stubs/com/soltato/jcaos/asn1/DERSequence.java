package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a DER SEQUENCE. */
public class DERSequence extends ASN1Sequence {
    public DERSequence() {
        super(new ASN1EncodableVector());
    }

    public DERSequence(ASN1EncodableVector v) {
        super(v);
    }

    public DERSequence(DEREncodable obj) {
        super(new ASN1EncodableVector());
        items.add(obj);
    }
}
