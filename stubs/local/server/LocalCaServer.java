package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AccessDescription;
import org.spongycastle.asn1.x509.AuthorityInformationAccess;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentVerifierProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local replacement for the certificate authority the app issues and renews certificates with, on
 * loopback only. A test CA key and self-signed CA certificate are made at start. The bank registers
 * a user for issuance with a reference number and an authorisation code (register); the app sends
 * them with a PKCS#10 request (see INIPluginCertHandler) and gets a signing certificate for the
 * requested key, with the user's name as subject. A renewal is signed with the old key and names
 * an unexpired certificate this CA issued; it gets a new certificate with the same subject.
 * The app reaches it through the CA host and port of its configuration (AppConfig4).
 */
public final class LocalCaServer implements AutoCloseable {
    public static final String POLICY_OID = "1.2.410.200005.1.1.1";

    private static final Provider PROVIDER = new BouncyCastleProvider();

    private final HttpServer server;
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final Map<String, String[]> registrations = new ConcurrentHashMap<String, String[]>();
    private final SecureRandom random = new SecureRandom();

    public LocalCaServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", PROVIDER);
        generator.initialize(2048);
        caKeys = generator.generateKeyPair();
        X500Name caName = new X500Name("CN=Local Test CA,O=LocalCA,C=KR");
        Date now = new Date();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caName, BigInteger.ONE,
                new Date(now.getTime() - 60000L), new Date(now.getTime() + 10L * 365 * 86400000L), caName, caKeys.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        caCert = new JcaX509CertificateConverter().setProvider(PROVIDER).getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(PROVIDER).build(caKeys.getPrivate())));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public X509Certificate getCaCertificate() {
        return caCert;
    }

    /** The bank lets a user get a certificate: reference number, authorisation code, user's name. */
    public void register(String ref, String auth, String userName) {
        registrations.put(ref, new String[]{auth, userName});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> form = parse(read(exchange.getRequestBody()));
            answer = "0000|" + Base64.getEncoder().encodeToString(issue(form).getEncoded());
        } catch (CaException e) {
            answer = e.code + "|" + e.getMessage();
        } catch (Exception e) {
            answer = "9999|" + e;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private X509Certificate issue(Map<String, String> form) throws Exception {
        String op = form.get("op");
        String csrText = form.get("csr");
        if (op == null || csrText == null) {
            throw new CaException("9000", "bad request");
        }
        JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(csrText)));
        ContentVerifierProvider csrVerifier = new JcaContentVerifierProviderBuilder().setProvider(PROVIDER).build(csr.getPublicKey());
        if (!csr.isSignatureValid(csrVerifier)) {
            throw new CaException("9002", "request signature invalid");
        }
        X500Name subject;
        if ("issue".equals(op) || "reissue".equals(op)) {
            String[] registration = registrations.get(form.get("ref"));
            if (registration == null || !registration[0].equals(form.get("auth"))) {
                throw new CaException("9101", "unknown reference number or authorisation code");
            }
            if ("issue".equals(op)) {
                registrations.remove(form.get("ref"));
            }
            subject = new X500Name("CN=" + registration[1] + ",OU=personal,O=LocalCA,C=KR");
        } else if ("update".equals(op)) {
            X509Certificate oldCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.get("oldCert"))));
            try {
                oldCert.verify(caCert.getPublicKey());
                oldCert.checkValidity();
            } catch (Exception e) {
                throw new CaException("9201", "certificate not renewable: " + e.getMessage());
            }
            if (!verify(oldCert.getPublicKey(), csr.getEncoded(), Base64.getMimeDecoder().decode(form.get("oldSig")))) {
                throw new CaException("9202", "not signed with the certificate's key");
            }
            subject = X500Name.getInstance(oldCert.getSubjectX500Principal().getEncoded());
        } else {
            throw new CaException("9000", "unknown operation " + op);
        }
        return sign(subject, csr.getPublicKey());
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] sig) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA", PROVIDER);
        signature.initVerify(key);
        signature.update(data);
        return signature.verify(sig);
    }

    private X509Certificate sign(X500Name subject, PublicKey key) throws Exception {
        Date now = new Date();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                X500Name.getInstance(caCert.getSubjectX500Principal().getEncoded()), new BigInteger(63, random),
                new Date(now.getTime() - 60000L), new Date(now.getTime() + 365L * 86400000L), subject, key);
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        builder.addExtension(Extension.certificatePolicies, false,
                new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY_OID))));
        builder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription(
                AccessDescription.id_ad_caIssuers, new GeneralName(GeneralName.uniformResourceIdentifier,
                "http://" + getHost() + ":" + getPort() + "/ca"))));
        return new JcaX509CertificateConverter().setProvider(PROVIDER).getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(PROVIDER).build(caKeys.getPrivate())));
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static final class CaException extends Exception {
        final String code;

        CaException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
