package com.selvetra.ks;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.Extensions;
import org.spongycastle.asn1.x509.PolicyInformation;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * X.509 인증서의 항목들: 버전, 일련번호, 발급자/주체 이름, 유효기간 (yyMMddHHmmss), 서명 알고리즘,
 * 공개키, 확장 (인증서 정책, 주체 대체 이름).
 */
public class KSX509 {
    /** 인증서 확장 중 쓰이는 것 */
    public static class KSExtensions {
        public KSPolicy certificatePolicies;
        public byte[] subjectAltName;
    }

    /** 첫 번째 인증서 정책 */
    public static class KSPolicy {
        public byte[] policyIdentifier;
    }

    public int version;
    public byte[] serialNumber;
    public java.math.BigInteger serialNumberValue;
    public byte[] serialNumberDer;
    public KSX501Name issuer = new KSX501Name();
    public KSX501Name subject = new KSX501Name();
    public byte[] issuerDer;
    public byte[] subjectDer;
    public byte[] notBefore;
    public byte[] notAfter;
    public String signatureAlgorithm;
    public byte[] subjectPublicKey;
    public KSExtensions extensions = new KSExtensions();

    public KSX509() {
    }

    public KSX509(byte[] certData) throws KSException {
        try {
            Certificate cert = Certificate.getInstance(certData);
            version = cert.getVersionNumber();
            serialNumberValue = cert.getSerialNumber().getValue();
            serialNumber = serialNumberValue.toByteArray();
            serialNumberDer = cert.getSerialNumber().getEncoded("DER");
            issuerDer = cert.getIssuer().getEncoded("DER");
            subjectDer = cert.getSubject().getEncoded("DER");
            fillName(issuer, cert.getIssuer());
            fillName(subject, cert.getSubject());
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            notBefore = format.format(cert.getStartDate().getDate()).getBytes(StandardCharsets.US_ASCII);
            notAfter = format.format(cert.getEndDate().getDate()).getBytes(StandardCharsets.US_ASCII);
            signatureAlgorithm = cert.getSignatureAlgorithm().getAlgorithm().getId();
            subjectPublicKey = cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
            Extensions ext = cert.getTBSCertificate().getExtensions();
            if (ext != null) {
                Extension policies = ext.getExtension(Extension.certificatePolicies);
                if (policies != null) {
                    PolicyInformation[] infos = CertificatePolicies.getInstance(
                            ASN1Primitive.fromByteArray(policies.getExtnValue().getOctets())).getPolicyInformation();
                    if (infos.length > 0) {
                        extensions.certificatePolicies = new KSPolicy();
                        extensions.certificatePolicies.policyIdentifier = infos[0].getPolicyIdentifier().getEncoded("DER");
                    }
                }
                Extension altName = ext.getExtension(Extension.subjectAlternativeName);
                if (altName != null) {
                    extensions.subjectAltName = altName.getExtnValue().getOctets();
                }
            }
        } catch (Exception e) {
            throw new KSException(KSException.FAIL_CERT_INVALID_INPUT);
        }
    }

    private static byte[] value(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue()).getBytes(StandardCharsets.UTF_8);
    }

    private static void fillName(KSX501Name target, X500Name name) {
        target.cn = value(name, BCStyle.CN);
        target.o = value(name, BCStyle.O);
        target.l = value(name, BCStyle.L);
        target.st = value(name, BCStyle.ST);
        target.c = value(name, BCStyle.C);
        RDN[] ous = name.getRDNs(BCStyle.OU);
        target.ou = new byte[ous.length][];
        target.ouCount = ous.length;
        for (int i = 0; i < ous.length; i++) {
            target.ou[i] = IETFUtils.valueToString(ous[i].getFirst().getValue()).getBytes(StandardCharsets.UTF_8);
        }
    }
}
