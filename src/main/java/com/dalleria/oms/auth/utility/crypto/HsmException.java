package com.dalleria.oms.auth.utility.crypto;

/**
 * Failure reported by the HSM session.
 */
public class HsmException extends Exception {
    public HsmException() {
    }

    public HsmException(String message) {
        super(message);
    }
}
