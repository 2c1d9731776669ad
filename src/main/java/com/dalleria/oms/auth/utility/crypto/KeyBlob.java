package com.dalleria.oms.auth.utility.crypto;

/**
 * A certificate as the HSM session and the signature checks read it: signature algorithm,
 * issuing CA ({@link #payload}), subject, public key.
 */
public class KeyBlob extends Asn1Reader {
    /** signature algorithm name */
    public final String algorithm;
    /** the issuing CA's name */
    public final Value payload;

    public KeyBlob(byte[] certBytes) throws CryptoException {
        super(certBytes);
        algorithm = certificate.getSigAlgName();
        payload = issuer;
    }

    public String getSubject() {
        return getName();
    }

    public KeyMaterial getKeyInfo() throws CryptoException {
        return readKeyMaterial();
    }

    /** DER SubjectPublicKeyInfo */
    public byte[] getEncoded() {
        return certificate.getPublicKey().getEncoded();
    }
}
