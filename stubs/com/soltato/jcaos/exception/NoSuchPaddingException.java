package com.soltato.jcaos.exception;

/** Stand-in for the jcaos library's error type (outside code). */
public class NoSuchPaddingException extends Exception {
    public NoSuchPaddingException(String message) {
        super(message);
    }
}
