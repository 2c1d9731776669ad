package com.soltato.java.security;

/** Stand-in for the soltato runtime's key error (outside code). */
public class InvalidKeyException extends Exception {
    public InvalidKeyException(String message) {
        super(message);
    }
}
