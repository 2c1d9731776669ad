package com.lordara.xsafe.iniplugin;

import android.util.Base64;

import com.lordara.xsafe.cert.CertificateManager;

import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AccessDescription;
import org.spongycastle.asn1.x509.AuthorityInformationAccess;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Stand-in for the XSafe plug-in's CA client (com.lordara.xsafe.iniplugin, outside code). It makes
 * the key pair on the phone, sends a PKCS#10 request to the CA over HTTP and returns the issued
 * certificate with the private key encrypted under the user's password.
 * Exchange (form POST, answer "status|value", status 0000 = issued, value = Base64 DER certificate):
 * op=issue|reissue with ref and auth (the reference number and authorisation code the bank gave),
 * op=update with the old certificate and a signature over the request made with the old key; the
 * CA of an update is the one the old certificate names (authority information access, caIssuers).
 */
public class INIPluginCertHandler {
    private static final Provider PROVIDER = new BouncyCastleProvider();
    private static final int KEY_BITS = 2048;

    public INIPluginCertHandler() {
    }

    public CMPResult IssueCertificate(String caHost, int caPort, String ref, String auth, char[] password, int certType, int mode) throws Exception {
        return request("http://" + caHost + ":" + caPort + "/ca", "issue", ref, auth, password, null, null);
    }

    public CMPResult ReIssueCertificate(String caHost, int caPort, String ref, String auth, char[] password, int certType, int mode) throws Exception {
        return request("http://" + caHost + ":" + caPort + "/ca", "reissue", ref, auth, password, null, null);
    }

    public CMPResult UpdateCertificate(String userId, int certType, Object arg2, Object arg3, String certPath, String keyPath,
                                       String kmCertPath, String kmKeyPath, char[] oldPassword, char[] newPassword, int days, int mode) throws Exception {
        if (certPath == null || keyPath == null) {
            return new CMPResult("no certificate to renew");
        }
        X509Certificate oldCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(read(new File(certPath))));
        PrivateKey oldKey = CertificateManager.decryptPrivateKey(read(new File(keyPath)), oldPassword);
        String caUrl = caUrlOf(oldCert);
        if (caUrl == null) {
            return new CMPResult("the certificate names no CA");
        }
        return request(caUrl, "update", userId, String.valueOf(days), newPassword, oldCert, oldKey);
    }

    private CMPResult request(String caUrl, String op, String ref, String auth, char[] password,
                              X509Certificate oldCert, PrivateKey oldKey) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", PROVIDER);
        generator.initialize(KEY_BITS);
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = oldCert != null
                ? X500Name.getInstance(oldCert.getSubjectX500Principal().getEncoded()) : new X500Name("CN=" + ref);
        PKCS10CertificationRequest csr = new JcaPKCS10CertificationRequestBuilder(subject, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(PROVIDER).build(pair.getPrivate()));

        StringBuilder form = new StringBuilder();
        add(form, "op", op);
        add(form, "ref", ref);
        add(form, "auth", auth);
        add(form, "csr", Base64.encodeToString(csr.getEncoded(), Base64.NO_WRAP));
        if (oldCert != null) {
            Signature signature = Signature.getInstance("SHA256withRSA", PROVIDER);
            signature.initSign(oldKey);
            signature.update(csr.getEncoded());
            add(form, "oldCert", Base64.encodeToString(oldCert.getEncoded(), Base64.NO_WRAP));
            add(form, "oldSig", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        }

        String answer = post(caUrl, form.toString());
        int sep = answer.indexOf('|');
        if (sep < 0) {
            return new CMPResult(answer);
        }
        if (!"0000".equals(answer.substring(0, sep))) {
            return new CMPResult(answer.substring(sep + 1));
        }
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(answer.substring(sep + 1), Base64.DEFAULT)));
        if (!cert.getPublicKey().equals(pair.getPublic())) {
            return new CMPResult("the CA answered with another key");
        }
        return new CMPResult(cert, CertificateManager.encryptPrivateKey(pair.getPrivate(), password));
    }

    private static String caUrlOf(X509Certificate cert) {
        byte[] ext = cert.getExtensionValue(Extension.authorityInfoAccess.getId());
        if (ext == null) {
            return null;
        }
        try {
            AuthorityInformationAccess aia = AuthorityInformationAccess.getInstance(
                    ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(ext).getOctets()));
            for (AccessDescription description : aia.getAccessDescriptions()) {
                GeneralName name = description.getAccessLocation();
                if (name.getTagNo() == GeneralName.uniformResourceIdentifier) {
                    return name.getName().toString();
                }
            }
        } catch (Exception ignored) {
            // no readable CA address
        }
        return null;
    }

    private static void add(StringBuilder form, String key, String value) throws Exception {
        if (form.length() != 0) {
            form.append('&');
        }
        form.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8).trim();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
