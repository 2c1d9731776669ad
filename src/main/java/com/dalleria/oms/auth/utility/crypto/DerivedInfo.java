package com.dalleria.oms.auth.utility.crypto;

import java.io.IOException;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.ASN1TaggedObject;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERTaggedObject;

/**
 * A decrypted private key file (PKCS#8 PrivateKeyInfo of an RSA key): the RSAPrivateKey
 * ({@link #getKey()}) and the random number attribute kept with it for identity checks
 * ({@link #getIv()}, {@link #toBytes()}).
 */
public class DerivedInfo {
    /** rsaEncryption */
    private static final ASN1ObjectIdentifier RSA_ENCRYPTION = new ASN1ObjectIdentifier("1.2.840.113549.1.1.1");
    /** random number attribute of a private key file (KISA) */
    private static final ASN1ObjectIdentifier RANDOM_NUM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");

    private byte[] key;
    private byte[] iv;

    public DerivedInfo() {
    }

    public DerivedInfo(byte[] privateKeyInfo) throws CryptoException {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(privateKeyInfo);
            key = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
            if (seq.size() > 3) {
                ASN1Set attributes = ASN1Set.getInstance((ASN1TaggedObject) seq.getObjectAt(3), false);
                for (int i = 0; i < attributes.size(); i++) {
                    ASN1Sequence attribute = ASN1Sequence.getInstance(attributes.getObjectAt(i));
                    if (RANDOM_NUM.equals(attribute.getObjectAt(0))) {
                        ASN1Encodable value = ASN1Set.getInstance(attribute.getObjectAt(1)).getObjectAt(0);
                        iv = DERBitString.getInstance(value).getBytes();
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new CryptoException(e.toString());
        }
    }

    /** PrivateKeyInfo of an RSAPrivateKey, with the random number attribute when given */
    public byte[] derive(byte[] rsaPrivateKey, byte[] randomNum) throws CryptoException {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(0));
        v.add(new DERSequence(new ASN1Encodable[] {RSA_ENCRYPTION, DERNull.INSTANCE}));
        v.add(new DEROctetString(rsaPrivateKey));
        if (randomNum != null) {
            DERSequence attribute = new DERSequence(new ASN1Encodable[] {RANDOM_NUM, new DERSet(new DERBitString(randomNum))});
            v.add(new DERTaggedObject(false, 0, new DERSet(attribute)));
        }
        try {
            return new DERSequence(v).getEncoded();
        } catch (IOException e) {
            throw new CryptoException(e.toString());
        }
    }

    /** the RSAPrivateKey */
    public byte[] getKey() {
        return key;
    }

    /** the random number attribute, null when the file has none */
    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        return iv == null ? new byte[0] : iv;
    }

    /** the key block handed to the signer */
    public byte[] buildRandomBlock() {
        return key;
    }
}
