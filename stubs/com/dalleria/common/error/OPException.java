// Stand-in for the vendor's common library error type (com.dalleria.common, not in the tree and
// not served by any registry): an exception carrying an SDK result code.
package com.dalleria.common.error;

public class OPException extends Exception {
    private final int errorCode;

    public OPException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getCode() {
        return errorCode;
    }
}
