package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS RecipientKeyIdentifier. */
public class RecipientKeyIdentifier extends ASN1Encodable {
    private final DERObject value;

    public RecipientKeyIdentifier(DERObject value) {
        this.value = value;
    }

    public static RecipientKeyIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof RecipientKeyIdentifier) {
            return (RecipientKeyIdentifier) obj;
        }
        if (obj instanceof DEREncodable) {
            return new RecipientKeyIdentifier(((DEREncodable) obj).getDERObject());
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static RecipientKeyIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new RecipientKeyIdentifier(explicit ? obj.getObject() : ASN1Sequence.getInstance(obj, false));
    }

    @Override
    public DERObject toASN1Object() {
        return value;
    }
}
