package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.cms.ContentInfo;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 PFX. */
public class PFX extends ASN1Encodable {
    private final DERInteger version;
    private final ContentInfo authSafe;
    private final MacData macData;

    public PFX(int version, ContentInfo authSafe, MacData macData) {
        this.version = new DERInteger(version);
        this.authSafe = authSafe;
        this.macData = macData;
    }

    public PFX(ASN1Sequence seq) {
        this.version = DERInteger.getInstance(seq.getObjectAt(0));
        this.authSafe = ContentInfo.getInstance(seq.getObjectAt(1));
        this.macData = seq.size() > 2 ? MacData.getInstance(seq.getObjectAt(2)) : null;
    }

    public static PFX getInstance(Object obj) {
        if (obj == null || obj instanceof PFX) {
            return (PFX) obj;
        }
        if (obj instanceof DEREncodable) {
            return new PFX(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static PFX getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new PFX(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERInteger getVersion() {
        return version;
    }

    public ContentInfo getAuthSafe() {
        return authSafe;
    }

    public MacData getMacData() {
        return macData;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(authSafe);
        if (macData != null) {
            v.add(macData);
        }
        return new DERSequence(v);
    }
}
