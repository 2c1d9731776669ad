package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.cms.ContentInfo;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 AuthenticatedSafe. */
public class AuthenticatedSafe extends ASN1Encodable {
    private final ASN1EncodableVector items = new ASN1EncodableVector();

    public AuthenticatedSafe() {
    }

    public AuthenticatedSafe(ASN1Sequence seq) {
        for (int i = 0; i < seq.size(); i++) {
            items.add(ContentInfo.getInstance(seq.getObjectAt(i)));
        }
    }

    public static AuthenticatedSafe getInstance(Object obj) {
        if (obj == null || obj instanceof AuthenticatedSafe) {
            return (AuthenticatedSafe) obj;
        }
        if (obj instanceof DEREncodable) {
            return new AuthenticatedSafe(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static AuthenticatedSafe getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new AuthenticatedSafe(ASN1Sequence.getInstance(obj, explicit));
    }

    public void add(ContentInfo item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public ContentInfo get(int i) {
        return (ContentInfo) items.get(i);
    }

    @Override
    public DERObject toASN1Object() {
        return new DERSequence(items);
    }
}
