package com.lordara.xsafe.iniplugin;

import java.security.cert.X509Certificate;

/**
 * Stand-in for the XSafe plug-in's CA exchange result (com.lordara.xsafe.iniplugin, outside code):
 * the issued signing certificate and its private key encrypted with the user's password, or the
 * CA's error message.
 */
public class CMPResult {
    private final boolean success;
    private final X509Certificate userCert;
    private final byte[] encPrivateKey;
    private final String errorMsg;

    CMPResult(X509Certificate userCert, byte[] encPrivateKey) {
        this.success = true;
        this.userCert = userCert;
        this.encPrivateKey = encPrivateKey;
        this.errorMsg = null;
    }

    CMPResult(String errorMsg) {
        this.success = false;
        this.userCert = null;
        this.encPrivateKey = null;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public X509Certificate getX509UserCert() {
        return userCert;
    }

    public byte[] getEncPrivateKey() {
        return encPrivateKey;
    }

    /** No key-management certificate is issued by this CA. */
    public X509Certificate getUserKmCert() {
        return null;
    }

    public X509Certificate getX509UserKmCert() {
        return null;
    }

    public byte[] getKmEncPrivateKey() {
        return null;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
