package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** 다이제스트 알고리즘과 다이제스트 값. */
public class DigestInfo extends ASN1Encodable {
    private final AlgorithmIdentifier digestAlgorithm;
    private final ASN1OctetString digest;

    public DigestInfo(AlgorithmIdentifier digestAlgorithm, byte[] digest) {
        this.digestAlgorithm = digestAlgorithm;
        this.digest = new DEROctetString(digest);
    }

    public DigestInfo(ASN1Sequence seq) {
        this.digestAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        this.digest = ASN1OctetString.getInstance(seq.getObjectAt(1));
    }

    public static DigestInfo getInstance(Object obj) {
        if (obj == null || obj instanceof DigestInfo) {
            return (DigestInfo) obj;
        }
        if (obj instanceof DEREncodable) {
            return new DigestInfo(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static DigestInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new DigestInfo(ASN1Sequence.getInstance(obj, explicit));
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public ASN1OctetString getDigest() {
        return digest;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(digestAlgorithm);
        v.add(digest);
        return new DERSequence(v);
    }
}
