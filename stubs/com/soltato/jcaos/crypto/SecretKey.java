package com.soltato.jcaos.crypto;

/** Stand-in for the jcaos crypto API (outside code): a symmetric key with its algorithm and IV. */
public class SecretKey {
    private final String algorithm;
    private final byte[] key;
    private final byte[] iv;

    public SecretKey(String algorithm, byte[] key, byte[] iv) {
        this.algorithm = algorithm;
        this.key = key;
        this.iv = iv;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return key;
    }

    public byte[] getIV() {
        return iv;
    }
}
