package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 SafeBag. */
public class SafeBag extends ASN1Encodable {
    private final DERObjectIdentifier bagId;
    private final DEREncodable bagValue;
    private final ASN1EncodableVector attributes;

    public SafeBag(String bagId, DEREncodable bagValue) {
        this(bagId, bagValue, null);
    }

    public SafeBag(String bagId, DEREncodable bagValue, ASN1EncodableVector attributes) {
        this.bagId = new DERObjectIdentifier(bagId);
        this.bagValue = bagValue;
        this.attributes = attributes == null ? new ASN1EncodableVector() : attributes;
    }

    public SafeBag(ASN1Sequence seq) {
        this.bagId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.bagValue = ((ASN1TaggedObject) seq.getObjectAt(1)).getObject();
        this.attributes = new ASN1EncodableVector();
        if (seq.size() > 2) {
            DERSet set = (DERSet) seq.getObjectAt(2).getDERObject();
            for (int i = 0; i < set.size(); i++) {
                attributes.add(set.getObjectAt(i));
            }
        }
    }

    public static SafeBag getInstance(Object obj) {
        if (obj == null || obj instanceof SafeBag) {
            return (SafeBag) obj;
        }
        if (obj instanceof DEREncodable) {
            return new SafeBag(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static SafeBag getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new SafeBag(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERObjectIdentifier getBagId() {
        return bagId;
    }

    public DERObject getBagValue() {
        return bagValue.getDERObject();
    }

    public ASN1EncodableVector getAttributes() {
        return attributes;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(bagId);
        v.add(new DERTaggedObject(true, 0, bagValue));
        if (attributes.size() > 0) {
            v.add(new DERSet(attributes));
        }
        return new DERSequence(v);
    }
}
