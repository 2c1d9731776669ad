package com.dalleria.oms.auth.utility.crypto;

/**
 * Failure of the authenticator's crypto helpers.
 */
public class CryptoException extends HsmException {
    public CryptoException(String message) {
        super(message);
    }
}
