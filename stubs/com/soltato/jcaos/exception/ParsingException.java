package com.soltato.jcaos.exception;

/** Stand-in for the jcaos library's error type (outside code). */
public class ParsingException extends Exception {
    public ParsingException(String message) {
        super(message);
    }
}
