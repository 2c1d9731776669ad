package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS OriginatorInfo (인증서/CRL 묶음). */
public class OriginatorInfo extends ASN1Encodable {
    private final DERObject value;

    public OriginatorInfo(DERObject value) {
        this.value = value;
    }

    public static OriginatorInfo getInstance(Object obj) {
        if (obj == null || obj instanceof OriginatorInfo) {
            return (OriginatorInfo) obj;
        }
        if (obj instanceof DEREncodable) {
            return new OriginatorInfo(((DEREncodable) obj).getDERObject());
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static OriginatorInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new OriginatorInfo(explicit ? obj.getObject() : ASN1Sequence.getInstance(obj, false));
    }

    @Override
    public DERObject toASN1Object() {
        return value;
    }
}
