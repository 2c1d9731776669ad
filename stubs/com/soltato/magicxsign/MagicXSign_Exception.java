package com.soltato.magicxsign;

/** Stand-in for the MagicXSign SDK's error (outside code). */
public class MagicXSign_Exception extends Exception {
    public MagicXSign_Exception(String message) {
        super(message);
    }
}
