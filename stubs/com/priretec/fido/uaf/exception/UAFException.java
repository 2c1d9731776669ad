// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.uaf.exception;

public class UAFException extends Exception {
    private final int errorCode;

    public UAFException(int errorCode) {
        super("UAF error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
