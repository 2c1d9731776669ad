package com.soltato.jcaos.x509;

import com.soltato.jcaos.exception.VerifyException;

/**
 * Stand-in for the jcaos X.509 API (outside code): checks that a certificate is signed by one of
 * the trusted CA certificates and is in its validity period; revocation is not checked here.
 */
public class X509CertVerifier {
    public static final int FIELD_SIGNATURE = 1;
    public static final int FIELD_VALIDITY = 2;

    private int verifyField = FIELD_SIGNATURE;
    private X509CertPath caPubs;

    public X509CertVerifier() {
    }

    public void setRevocationCheckMethod(int method) {
    }

    public void setVerifyField(int field) {
        this.verifyField = field;
    }

    public void setVerifyRange(int range) {
    }

    public void setCaPubs(X509CertPath caPubs) {
        this.caPubs = caPubs;
    }

    public void verify(X509Certificate cert) throws VerifyException {
        if (caPubs != null) {
            for (Object ca : caPubs.certificates()) {
                try {
                    X509Certificate caCert = ca instanceof X509Certificate ? (X509Certificate) ca : X509Certificate.getInstance((byte[]) ca);
                    cert.platform().verify(caCert.getPublicKey());
                    if ((verifyField & FIELD_VALIDITY) != 0) {
                        cert.platform().checkValidity();
                    }
                    return;
                } catch (Exception ignored) {
                    // not this CA
                }
            }
        }
        throw new VerifyException("certificate not issued by a trusted CA");
    }
}
