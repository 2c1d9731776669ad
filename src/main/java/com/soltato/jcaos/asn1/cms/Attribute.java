package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** 속성: 종류 OID 와 값 집합. */
public class Attribute extends ASN1Encodable {
    private final DERObjectIdentifier attrType;
    private final ASN1EncodableVector attrValues;

    public Attribute(String attrType, ASN1EncodableVector attrValues) {
        this.attrType = new DERObjectIdentifier(attrType);
        this.attrValues = attrValues;
    }

    public Attribute(ASN1Sequence seq) {
        this.attrType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.attrValues = new ASN1EncodableVector();
        DERSet set = (DERSet) seq.getObjectAt(1).getDERObject();
        for (int i = 0; i < set.size(); i++) {
            attrValues.add(set.getObjectAt(i));
        }
    }

    public static Attribute getInstance(Object obj) {
        if (obj == null || obj instanceof Attribute) {
            return (Attribute) obj;
        }
        if (obj instanceof DEREncodable) {
            return new Attribute(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static Attribute getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new Attribute(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERObjectIdentifier getAttrType() {
        return attrType;
    }

    public ASN1EncodableVector getAttrValues() {
        return attrValues;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(attrType);
        v.add(new DERSet(attrValues));
        return new DERSequence(v);
    }
}
