package com.dalleria.oms.auth.utility.crypto;

/**
 * Failure of a packet socket (connect, read, write, close).
 */
public class TransportException extends Exception {
    public TransportException(String message) {
        super(message);
    }
}
