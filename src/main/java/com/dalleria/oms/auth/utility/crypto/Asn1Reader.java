package com.dalleria.oms.auth.utility.crypto;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;

import java.io.ByteArrayInputStream;
import java.security.interfaces.RSAPublicKey;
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
 * ({@link #notAfter} as UTCTime text, yyMMddHHmmss), the issuing CA's name, the public key.
 */
public class Asn1Reader {
    protected final X509Certificate certificate;
    /** end of validity, UTCTime characters */
    public byte[] notAfter;
    /** organisation of the issuer (the CA's name) */
    public Value issuer;
    /** the serial number */
    public Element element;

    /** bytes of one field */
    public static class Value {
        public final byte[] bytes;

        Value(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toBytes() {
            return bytes;
        }
    }

    public static class Element {
        public final Value value;

        Element(Value value) {
            this.value = value;
        }
    }

    public Asn1Reader(byte[] certBytes) throws CryptoException {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certBytes));
        } catch (CertificateException | RuntimeException e) {
            throw new CryptoException(e.getMessage());
        }
        notAfter = utcTime(certificate.getNotAfter()).getBytes();
        issuer = new Value(rdn(certificate.getIssuerX500Principal().getEncoded(), BCStyle.O).getBytes());
        element = new Element(new Value(certificate.getSerialNumber().toByteArray()));
    }

    private static String rdn(byte[] name, org.spongycastle.asn1.ASN1ObjectIdentifier type) {
        RDN[] rdns = X500Name.getInstance(name).getRDNs(type);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /** subject distinguished name (RFC 2253 text) */
    public String getName() {
        return certificate.getSubjectX500Principal().getName();
    }

    public String getSubjectName() {
        return getName();
    }

    /** the subject's public key */
    public KeyMaterial readKeyMaterial() throws CryptoException {
        if (!(certificate.getPublicKey() instanceof RSAPublicKey)) {
            throw new CryptoException(certificate.getPublicKey().getAlgorithm());
        }
        RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
        return new KeyMaterial(key.getModulus(), key.getPublicExponent());
    }

    public KeyMaterial parseKeyMaterial() throws CryptoException {
        return readKeyMaterial();
    }

    /** DER of the issuer Name */
    public byte[] readFirstPart() {
        return certificate.getIssuerX500Principal().getEncoded();
    }

    /** DER INTEGER of the serial number */
    public byte[] readSecondPart() throws CryptoException {
        try {
            return new ASN1Integer(certificate.getSerialNumber()).getEncoded();
        } catch (java.io.IOException e) {
            throw new CryptoException(e.toString());
        }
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
