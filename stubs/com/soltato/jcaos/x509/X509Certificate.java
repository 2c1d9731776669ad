package com.soltato.jcaos.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/** Stand-in for the jcaos X.509 API (outside code): a certificate over the platform's X.509 support. */
public class X509Certificate {
    private final java.security.cert.X509Certificate cert;

    private X509Certificate(java.security.cert.X509Certificate cert) {
        this.cert = cert;
    }

    public static X509Certificate getInstance(byte[] der) throws IOException {
        try {
            return new X509Certificate((java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der)));
        } catch (CertificateException e) {
            throw new IOException(e.getMessage());
        }
    }

    public byte[] getEncoded() throws IOException {
        try {
            return cert.getEncoded();
        } catch (CertificateException e) {
            throw new IOException(e.getMessage());
        }
    }

    public PublicKey getPublicKey() {
        return cert.getPublicKey();
    }

    java.security.cert.X509Certificate platform() {
        return cert;
    }
}
