// Stand-in for the vendor UAF common package (no file in the first commit): failure of an assertion decoder.
package com.priretec.fido.uaf.auth.common;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
