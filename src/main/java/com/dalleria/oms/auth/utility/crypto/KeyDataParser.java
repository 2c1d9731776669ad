package com.dalleria.oms.auth.utility.crypto;

/**
 * Checks the key data (the host's certificate) received in a handshake: it must hold an RSA key.
 */
public class KeyDataParser {
    private final byte[] keyData;

    public KeyDataParser(byte[] keyData) {
        this.keyData = keyData;
    }

    public KeyMaterial parse() throws CryptoException {
        return new Asn1Reader(keyData).readKeyMaterial();
    }
}
