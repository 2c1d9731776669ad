package com.lordara.xsafe.cert;

import android.util.Base64;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.DefaultSignedAttributeTableGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * 인증서 서명: PKCS#7 (CMS) SignedData 를 Base64 텍스트로 돌려준다.
 * authSign 은 서버가 준 토큰을 서명 속성 (challengePassword) 으로 함께 서명한다.
 */
public class XSafeSign {

    public static byte[] authSign(String certPath, String keyPath, char[] password, byte[] data, boolean attach, int mode) throws INIXSAFEException {
        return authSign(certPath, keyPath, password, data, null, attach, mode);
    }

    public static byte[] authSign(String certPath, String keyPath, char[] password, byte[] data, String token, boolean attach, int mode) throws INIXSAFEException {
        return authSign(readPath(certPath), readPath(keyPath), password, data, token, attach, mode);
    }

    public static byte[] authSign(byte[] cert, byte[] key, char[] password, byte[] data, String token, boolean attach, int mode) throws INIXSAFEException {
        return signData(cert, key, password, data, token, attach);
    }

    public static byte[] sign(String certPath, String keyPath, char[] password, byte[] data, String token, boolean attach, int mode) throws INIXSAFEException {
        return sign(readPath(certPath), readPath(keyPath), password, data, token, attach, mode);
    }

    public static byte[] sign(byte[] cert, byte[] key, char[] password, byte[] data, String token, boolean attach, int mode) throws INIXSAFEException {
        return signData(cert, key, password, data, null, attach);
    }

    private static byte[] readPath(String path) throws INIXSAFEException {
        if (path == null) {
            throw new INIXSAFEException("no path", INIXSAFEException.NO_FILE_PATH);
        }
        return CertificateManager.readFile(new File(path));
    }

    private static byte[] signData(byte[] certDer, byte[] encKey, char[] password, byte[] data, String token, boolean attach) throws INIXSAFEException {
        if (certDer == null || encKey == null || password == null || data == null) {
            throw new INIXSAFEException("null parameter", INIXSAFEException.NULL_PARAMETER);
        }
        X509Certificate cert = CertificateManager.parseCertificate(certDer);
        PrivateKey key = CertificateManager.decryptPrivateKey(encKey, password);
        try {
            JcaSignerInfoGeneratorBuilder infoBuilder = new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(CertificateManager.provider()).build());
            if (token != null) {
                ASN1EncodableVector attrs = new ASN1EncodableVector();
                attrs.add(new org.spongycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword,
                        new DERSet(new DERUTF8String(token))));
                infoBuilder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attrs)));
            }
            String algorithm = "RSA".equalsIgnoreCase(key.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(infoBuilder.build(
                    new JcaContentSignerBuilder(algorithm).setProvider(CertificateManager.provider()).build(key), cert));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), attach);
            return Base64.encode(signed.getEncoded(), Base64.DEFAULT);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.UNKNOWN_ERROR);
        }
    }
}
