package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS RecipientInfos (수신자 정보 집합). */
public class RecipientInfos extends ASN1Encodable {
    private final DERObject value;

    public RecipientInfos(DERObject value) {
        this.value = value;
    }

    public static RecipientInfos getInstance(Object obj) {
        if (obj == null || obj instanceof RecipientInfos) {
            return (RecipientInfos) obj;
        }
        if (obj instanceof DEREncodable) {
            return new RecipientInfos(((DEREncodable) obj).getDERObject());
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static RecipientInfos getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new RecipientInfos(explicit ? obj.getObject() : ASN1Sequence.getInstance(obj, false));
    }

    @Override
    public DERObject toASN1Object() {
        return value;
    }
}
