package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a context-tagged value. */
public abstract class ASN1TaggedObject extends DERObject {
    protected final int tagNo;
    protected final boolean explicit;
    protected final DEREncodable obj;
    protected final org.spongycastle.asn1.ASN1TaggedObject parsed;

    protected ASN1TaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
        this.parsed = null;
    }

    protected ASN1TaggedObject(org.spongycastle.asn1.ASN1TaggedObject parsed) {
        this.explicit = parsed.isExplicit();
        this.tagNo = parsed.getTagNo();
        this.obj = DERObject.fromPrimitive(parsed.getObject());
        this.parsed = parsed;
    }

    public int getTagNo() {
        return tagNo;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public DERObject getObject() {
        return obj == null ? null : obj.getDERObject();
    }

    org.spongycastle.asn1.ASN1TaggedObject toTagged() {
        return parsed != null ? parsed : (org.spongycastle.asn1.ASN1TaggedObject) toPrimitive();
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        if (parsed != null) {
            return parsed;
        }
        return new org.spongycastle.asn1.DERTaggedObject(explicit, tagNo, obj.getDERObject().toPrimitive());
    }
}
