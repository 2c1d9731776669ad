package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS 보호되지 않는 속성 집합. */
public class UnprotectedAttributes extends ASN1Encodable {
    private final DERObject value;

    public UnprotectedAttributes(DERObject value) {
        this.value = value;
    }

    public static UnprotectedAttributes getInstance(Object obj) {
        if (obj == null || obj instanceof UnprotectedAttributes) {
            return (UnprotectedAttributes) obj;
        }
        if (obj instanceof DEREncodable) {
            return new UnprotectedAttributes(((DEREncodable) obj).getDERObject());
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static UnprotectedAttributes getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new UnprotectedAttributes(explicit ? obj.getObject() : ASN1Sequence.getInstance(obj, false));
    }

    @Override
    public DERObject toASN1Object() {
        return value;
    }
}
