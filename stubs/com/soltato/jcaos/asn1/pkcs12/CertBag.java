package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 CertBag. */
public class CertBag extends ASN1Encodable {
    private final DERObjectIdentifier certId;
    private final DEREncodable certValue;

    public CertBag(String certId, DEREncodable certValue) {
        this.certId = new DERObjectIdentifier(certId);
        this.certValue = certValue;
    }

    public CertBag(ASN1Sequence seq) {
        this.certId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        DERObject value = ((ASN1TaggedObject) seq.getObjectAt(1)).getObject();
        this.certValue = value instanceof ASN1OctetString
                ? ASN1Sequence.fromByteArray(((ASN1OctetString) value).getOctets()) : value;
    }

    public static CertBag getInstance(Object obj) {
        if (obj == null || obj instanceof CertBag) {
            return (CertBag) obj;
        }
        if (obj instanceof DEREncodable) {
            return new CertBag(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static CertBag getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new CertBag(ASN1Sequence.getInstance(obj, explicit));
    }

    public DERObjectIdentifier getCertId() {
        return certId;
    }

    public DERObject getCertValue() {
        return certValue.getDERObject();
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(certId);
        v.add(new DERTaggedObject(true, 0, new DEROctetString(certValue.getDERObject().getDEREncoded())));
        return new DERSequence(v);
    }
}
