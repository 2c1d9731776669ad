package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS ContentInfo: 내용 종류 OID 와 [0] 내용. */
public class ContentInfo extends ASN1Encodable {
    private final DERObjectIdentifier contentType;
    private final DEREncodable content;

    public ContentInfo(String contentType, DEREncodable content) {
        this.contentType = new DERObjectIdentifier(contentType);
        this.content = content;
    }

    public ContentInfo(ASN1Sequence seq) {
        this.contentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.content = seq.size() > 1 ? ((ASN1TaggedObject) seq.getObjectAt(1)).getObject() : null;
    }

    public static ContentInfo getInstance(Object obj) {
        if (obj == null || obj instanceof ContentInfo) {
            return (ContentInfo) obj;
        }
        if (obj instanceof DEREncodable) {
            return new ContentInfo(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static ContentInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new ContentInfo(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public DERObject getContent() {
        return content == null ? null : content.getDERObject();
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        if (content != null) {
            v.add(new DERTaggedObject(true, 0, content));
        }
        return new DERSequence(v);
    }
}
