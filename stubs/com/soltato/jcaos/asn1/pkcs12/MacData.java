package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.cms.DigestInfo;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#12 MacData. */
public class MacData extends ASN1Encodable {
    private final DigestInfo mac;
    private final ASN1OctetString macSalt;
    private final DERInteger iterations;

    public MacData(DigestInfo mac, byte[] macSalt, int iterations) {
        this.mac = mac;
        this.macSalt = new DEROctetString(macSalt);
        this.iterations = new DERInteger(iterations);
    }

    public MacData(ASN1Sequence seq) {
        this.mac = DigestInfo.getInstance(seq.getObjectAt(0));
        this.macSalt = ASN1OctetString.getInstance(seq.getObjectAt(1));
        this.iterations = seq.size() > 2 ? DERInteger.getInstance(seq.getObjectAt(2)) : new DERInteger(1);
    }

    public static MacData getInstance(Object obj) {
        if (obj == null || obj instanceof MacData) {
            return (MacData) obj;
        }
        if (obj instanceof DEREncodable) {
            return new MacData(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static MacData getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new MacData(ASN1Sequence.getInstance(obj, explicit));
    }

    public DigestInfo getMac() {
        return mac;
    }

    public ASN1OctetString getMacSalt() {
        return macSalt;
    }

    public DERInteger getIterations() {
        return iterations;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(mac);
        v.add(macSalt);
        v.add(iterations);
        return new DERSequence(v);
    }
}
