package com.lordara.license;

/** Stand-in for the lordara licence checker's failure (outside code). */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
