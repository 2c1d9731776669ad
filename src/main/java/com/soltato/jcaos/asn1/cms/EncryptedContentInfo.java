package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** 암호화된 내용: 내용 종류, 암호 알고리즘, [0] 암호문. */
public class EncryptedContentInfo extends ASN1Encodable {
    private final DERObjectIdentifier contentType;
    private final AlgorithmIdentifier contentEncryptionAlgorithm;
    private final ASN1OctetString encryptedContent;

    public EncryptedContentInfo(String contentType, AlgorithmIdentifier algorithm, byte[] encryptedContent) {
        this.contentType = new DERObjectIdentifier(contentType);
        this.contentEncryptionAlgorithm = algorithm;
        this.encryptedContent = encryptedContent == null ? null : new DEROctetString(encryptedContent);
    }

    public EncryptedContentInfo(ASN1Sequence seq) {
        this.contentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.contentEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.encryptedContent = seq.size() > 2 ? ASN1OctetString.getInstance((ASN1TaggedObject) seq.getObjectAt(2), false) : null;
    }

    public static EncryptedContentInfo getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedContentInfo) {
            return (EncryptedContentInfo) obj;
        }
        if (obj instanceof DEREncodable) {
            return new EncryptedContentInfo(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static EncryptedContentInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new EncryptedContentInfo(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public AlgorithmIdentifier getContentEncryptionAlgorithm() {
        return contentEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedContent() {
        return encryptedContent;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        v.add(contentEncryptionAlgorithm);
        if (encryptedContent != null) {
            v.add(new DERTaggedObject(false, 0, encryptedContent));
        }
        return new DERSequence(v);
    }
}
