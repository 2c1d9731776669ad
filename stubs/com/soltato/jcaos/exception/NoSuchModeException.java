package com.soltato.jcaos.exception;

/** Stand-in for the jcaos library's error type (outside code). */
public class NoSuchModeException extends Exception {
    public NoSuchModeException(String message) {
        super(message);
    }
}
