package com.dalleria.oms.auth.utility.crypto;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the fields of a DER X.509 certificate: subject, issuer, serial number and validity
 * ({@link #notAfter} as UTCTime text, yyMMddHHmmss).
 */
public class Asn1Reader {
    protected final X509Certificate certificate;
    /** end of validity, UTCTime characters */
    public byte[] notAfter;

    public Asn1Reader(byte[] certBytes) throws CryptoException {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certBytes));
        } catch (CertificateException | RuntimeException e) {
            throw new CryptoException(e.getMessage());
        }
        notAfter = utcTime(certificate.getNotAfter()).getBytes();
    }

    private static String utcTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** subject distinguished name */
    public String getValue() throws CryptoException {
        return certificate.getSubjectX500Principal().getName();
    }

    public String readValidFrom() throws UnsupportedEncodingException {
        return utcTime(certificate.getNotBefore());
    }

    public String readIssuer() throws UnsupportedEncodingException {
        return certificate.getIssuerX500Principal().getName();
    }

    public String readSerial() {
        return certificate.getSerialNumber().toString(16);
    }
}
