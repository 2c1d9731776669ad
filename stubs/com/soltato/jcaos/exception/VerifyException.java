package com.soltato.jcaos.exception;

/** Stand-in for the jcaos library's error type (outside code). */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
