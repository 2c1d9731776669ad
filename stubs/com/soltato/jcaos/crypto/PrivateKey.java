package com.soltato.jcaos.crypto;

/** Stand-in for the jcaos crypto API (outside code): a private key from its PKCS#8 encoding. */
public class PrivateKey {
    private final byte[] encoded;

    private PrivateKey(byte[] encoded) {
        this.encoded = encoded;
    }

    /** A PKCS#8 PrivateKeyInfo; anything else is an IllegalArgumentException. */
    public static PrivateKey getInstance(byte[] pkcs8) {
        org.spongycastle.asn1.pkcs.PrivateKeyInfo.getInstance(pkcs8);
        return new PrivateKey(pkcs8);
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
