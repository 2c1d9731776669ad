package com.soltato.jcaos.x509;

import java.util.List;

/** Stand-in for the jcaos X.509 API (outside code): the trusted CA certificates (DER or X509Certificate). */
public class X509CertPath {
    private final List<?> certs;

    public X509CertPath(List<?> certs) {
        this.certs = certs;
    }

    List<?> certificates() {
        return certs;
    }
}
