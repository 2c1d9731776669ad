// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.sdk.operation;

import java.security.cert.X509Certificate;

public class SCertificate {
    private final String authenticatorType;
    private final X509Certificate certificate;

    public SCertificate(String authenticatorType, X509Certificate certificate) {
        this.authenticatorType = authenticatorType;
        this.certificate = certificate;
    }

    public String getAuthenticatorType() {
        return authenticatorType;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
