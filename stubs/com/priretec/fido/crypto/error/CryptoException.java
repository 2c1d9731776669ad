// Stand-in for a class of the vendor crypto package (no file in the first commit): its checked exception.
package com.priretec.fido.crypto.error;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
