package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 SafeContents. */
public class SafeContents extends ASN1Encodable {
    private final ASN1EncodableVector items = new ASN1EncodableVector();

    public SafeContents() {
    }

    public SafeContents(ASN1Sequence seq) {
        for (int i = 0; i < seq.size(); i++) {
            items.add(SafeBag.getInstance(seq.getObjectAt(i)));
        }
    }

    public static SafeContents getInstance(Object obj) {
        if (obj == null || obj instanceof SafeContents) {
            return (SafeContents) obj;
        }
        if (obj instanceof DEREncodable) {
            return new SafeContents(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static SafeContents getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new SafeContents(ASN1Sequence.getInstance(obj, explicit));
    }

    public void add(SafeBag item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public SafeBag get(int i) {
        return (SafeBag) items.get(i);
    }

    @Override
    public DERObject toASN1Object() {
        return new DERSequence(items);
    }
}
