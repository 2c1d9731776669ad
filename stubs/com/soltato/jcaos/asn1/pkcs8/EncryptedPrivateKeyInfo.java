package com.soltato.jcaos.asn1.pkcs8;

import com.soltato.jcaos.asn1.*;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** Stand-in for the jcaos ASN.1 library (outside code): PKCS#8 EncryptedPrivateKeyInfo. */
public class EncryptedPrivateKeyInfo extends ASN1Encodable {
    private final AlgorithmIdentifier encryptionAlgorithm;
    private final ASN1OctetString encryptedData;

    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm, byte[] encryptedData) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = new DEROctetString(encryptedData);
    }

    public EncryptedPrivateKeyInfo(ASN1Sequence seq) {
        this.encryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        this.encryptedData = ASN1OctetString.getInstance(seq.getObjectAt(1));
    }

    public static EncryptedPrivateKeyInfo getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedPrivateKeyInfo) {
            return (EncryptedPrivateKeyInfo) obj;
        }
        if (obj instanceof DEREncodable) {
            return new EncryptedPrivateKeyInfo(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static EncryptedPrivateKeyInfo getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new EncryptedPrivateKeyInfo(ASN1Sequence.getInstance(obj, explicit));
    }

    public AlgorithmIdentifier getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedData() {
        return encryptedData;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(encryptionAlgorithm);
        v.add(encryptedData);
        return new DERSequence(v);
    }
}
