package com.soltato.jcaos.exception;

/** Stand-in for the jcaos library's error type (outside code). */
public class NoSuchAlgorithmException extends Exception {
    public NoSuchAlgorithmException(String message) {
        super(message);
    }
}
