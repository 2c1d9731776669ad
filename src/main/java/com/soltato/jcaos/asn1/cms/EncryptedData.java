package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS EncryptedData: 버전과 암호화된 내용. */
public class EncryptedData extends ASN1Encodable {
    private final DERInteger version;
    private final EncryptedContentInfo encryptedContentInfo;

    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    public EncryptedData(ASN1Sequence seq) {
        this.version = DERInteger.getInstance(seq.getObjectAt(0));
        this.encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(1));
    }

    public static EncryptedData getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedData) {
            return (EncryptedData) obj;
        }
        if (obj instanceof DEREncodable) {
            return new EncryptedData(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static EncryptedData getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new EncryptedData(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERInteger getVersion() {
        return version;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(encryptedContentInfo);
        return new DERSequence(v);
    }
}
