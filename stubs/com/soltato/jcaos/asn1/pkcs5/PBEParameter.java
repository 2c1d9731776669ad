package com.soltato.jcaos.asn1.pkcs5;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#5 PBEParameter. */
public class PBEParameter extends ASN1Encodable {
    private final ASN1OctetString salt;
    private final DERInteger iterationCount;

    public PBEParameter(byte[] salt, int iterationCount) {
        this.salt = new DEROctetString(salt);
        this.iterationCount = new DERInteger(iterationCount);
    }

    public PBEParameter(ASN1Sequence seq) {
        this.salt = ASN1OctetString.getInstance(seq.getObjectAt(0));
        this.iterationCount = DERInteger.getInstance(seq.getObjectAt(1));
    }

    public static PBEParameter getInstance(Object obj) {
        if (obj == null || obj instanceof PBEParameter) {
            return (PBEParameter) obj;
        }
        if (obj instanceof DEREncodable) {
            return new PBEParameter(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static PBEParameter getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new PBEParameter(ASN1Sequence.getInstance(obj, explicit));
    }

    public ASN1OctetString getSalt() {
        return salt;
    }

    public DERInteger getIterationCount() {
        return iterationCount;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(salt);
        v.add(iterationCount);
        return new DERSequence(v);
    }
}
