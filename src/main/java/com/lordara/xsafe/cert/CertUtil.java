package com.lordara.xsafe.cert;

import java.io.File;
import java.security.cert.X509Certificate;

/**
 * 저장소 파일에서 인증서와 암호화된 개인키를 읽는다.
 */
public class CertUtil {
    public static X509Certificate getCertificate(String path, int storage) throws INIXSAFEException {
        return CertificateManager.readCertificate(new File(path));
    }

    public static byte[] getPrivateKey(String path, int storage) throws INIXSAFEException {
        return CertificateManager.readFile(new File(path));
    }
}
