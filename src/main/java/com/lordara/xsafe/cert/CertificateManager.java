package com.lordara.xsafe.cert;

import android.content.Context;
import android.util.Base64;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.spongycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.spongycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 사용자 인증서 저장소 (앱 파일 영역의 NPKI 디렉터리).
 * 인증서마다 디렉터리 하나: signCert.der (X.509 DER), signPri.key (암호화된 PKCS#8),
 * 있으면 kmCert.der / kmPri.key.
 * 목록 문자열은 CertInfo.toString() 형식이다.
 */
public class CertificateManager {
    public static final String STORE_DIR = "NPKI";
    public static final String USER_DIR = "USER";
    public static final String SIGN_CERT = "signCert.der";
    public static final String SIGN_KEY = "signPri.key";
    public static final String KM_CERT = "kmCert.der";
    public static final String KM_KEY = "kmPri.key";

    private static final Provider PROVIDER = new BouncyCastleProvider();

    private static CertificateManager instance;

    private final Context context;
    private final int storage;
    private final File root;
    private ArrayList<CertInfo> certList;

    public CertificateManager(Context context) {
        this(context, CertInfo.INTERNAL_STORAGE);
    }

    public CertificateManager(Context context, int storage) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.storage = storage;
        File base = null;
        if (storage == CertInfo.EXTERNAL_STORAGE) {
            base = this.context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = this.context.getFilesDir();
        }
        this.root = new File(base, STORE_DIR);
        reload();
    }

    public static synchronized CertificateManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CertificateManager(context);
        } else {
            instance.reload();
        }
        return instance;
    }

    /** 저장소를 다시 읽는다. */
    public void reload() {
        ArrayList<File> dirs = new ArrayList<>();
        collectCertDirs(root, dirs);
        Collections.sort(dirs);
        ArrayList<CertInfo> list = new ArrayList<>();
        for (File dir : dirs) {
            try {
                X509Certificate cert = readCertificate(new File(dir, SIGN_CERT));
                list.add(toCertInfo(list.size(), cert, dir));
            } catch (Exception ignored) {
                // 읽을 수 없는 인증서는 목록에서 뺀다
            }
        }
        certList = list;
    }

    private static void collectCertDirs(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        if (new File(dir, SIGN_CERT).isFile() && new File(dir, SIGN_KEY).isFile()) {
            out.add(dir);
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) collectCertDirs(child, out);
        }
    }

    private CertInfo toCertInfo(int index, X509Certificate cert, File dir) throws IOException {
        X500Name subject = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
        X500Name issuer = X500Name.getInstance(cert.getIssuerX500Principal().getEncoded());
        Date notAfter = cert.getNotAfter();
        String oid = policyOids(cert);
        String expireDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(notAfter);
        String type = oid.length() == 0 ? "" : oid.split(",")[0];
        return new CertInfo(index, cert.getSerialNumber().toString(), rdn(subject, BCStyle.CN), rdn(issuer, BCStyle.O), type,
                notAfter.before(new Date()), expireDate, expireDate, cert.getSerialNumber().toString(16),
                dir.getAbsolutePath(), new File(dir, SIGN_CERT).getAbsolutePath(), new File(dir, SIGN_KEY).getAbsolutePath(),
                oid, subject.toString(), issuer.toString(), storage);
    }

    private static String rdn(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        if (rdns.length == 0) {
            rdns = name.getRDNs(BCStyle.CN);
        }
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    private static String policyOids(X509Certificate cert) {
        byte[] ext = cert.getExtensionValue(Extension.certificatePolicies.getId());
        if (ext == null) return "";
        try {
            CertificatePolicies policies = CertificatePolicies.getInstance(
                    ASN1Primitive.fromByteArray(DEROctetString.getInstance(ext).getOctets()));
            StringBuilder sb = new StringBuilder();
            for (PolicyInformation info : policies.getPolicyInformation()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(info.getPolicyIdentifier().getId());
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String[] toStrings(ArrayList<CertInfo> list) {
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).toString();
        }
        return out;
    }

    private CertInfo find(int index) throws INIXSAFEException {
        reload();
        for (CertInfo info : certList) {
            if (info.index == index) return info;
        }
        throw new INIXSAFEException("no certificate at " + index, INIXSAFEException.NO_CERT_INFO);
    }

    // ----------------------------------------------------------------- lists

    public ArrayList<CertInfo> getCertList() {
        return new ArrayList<>(certList);
    }

    /** 모든 사용자 인증서 */
    public String[] getUserCertLists() {
        reload();
        return toStrings(certList);
    }

    /**
     * 조건 문자열 (KEY=value 를 & 로 이은 것, KEY 는 CertInfo.FILTER_*) 에 맞는 인증서.
     * 알 수 없는 조건이 있으면 맞는 인증서가 없다.
     */
    public String[] getUserCertListFilter(String filter) {
        reload();
        ArrayList<CertInfo> result = new ArrayList<>();
        for (CertInfo info : certList) {
            if (matches(info, filter)) result.add(info);
        }
        return toStrings(result);
    }

    private static boolean matches(CertInfo info, String filter) {
        if (filter == null) return false;
        for (String cond : filter.split("&")) {
            int eq = cond.indexOf('=');
            if (eq <= 0) return false;
            String key = cond.substring(0, eq).trim();
            String value = cond.substring(eq + 1).trim();
            boolean ok;
            if (CertInfo.FILTER_SERIAL_NUMBER.equalsIgnoreCase(key)) {
                ok = value.equalsIgnoreCase(info.serialNumber) || value.equals(info.certId);
            } else if (CertInfo.FILTER_SUBJECT_DN.equalsIgnoreCase(key)) {
                ok = value.equalsIgnoreCase(info.subjectDn);
            } else if (CertInfo.FILTER_ISSUER_DN.equalsIgnoreCase(key)) {
                ok = value.equalsIgnoreCase(info.issuerDn);
            } else if (CertInfo.FILTER_ISSUER_CN.equalsIgnoreCase(key)) {
                ok = listContains(value, info.issuer);
            } else if (CertInfo.FILTER_OID.equalsIgnoreCase(key) || CertInfo.FILTER_OID_ALIAS.equalsIgnoreCase(key)) {
                ok = anyOid(value, info.oid);
            } else if (CertInfo.FILTER_EXPIRED.equalsIgnoreCase(key)) {
                ok = Boolean.parseBoolean(value) == info.expired || value.equals(info.expire);
            } else {
                return false;
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean listContains(String list, String value) {
        return listContains(list, "[,|]", value);
    }

    private static boolean listContains(String list, String separator, String value) {
        if (value == null) return false;
        for (String item : list.split(separator)) {
            if (item.trim().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static boolean anyOid(String wanted, String have) {
        if (have == null || have.length() == 0) return false;
        for (String oid : have.split(",")) {
            if (listContains(wanted, oid)) return true;
        }
        return false;
    }

    /**
     * 발급기관 목록과 정책 OID 목록 (쉼표 또는 | 로 구분, 비어 있으면 제한 없음) 에 맞는 인증서.
     */
    public String[] getCACertFilter(String issuers, String oids) {
        reload();
        ArrayList<CertInfo> result = new ArrayList<>();
        for (CertInfo info : certList) {
            if (issuers != null && issuers.trim().length() > 0 && !listContains(issuers, info.issuer)
                    && !listContains(issuers, info.issuerDn) && !listContains(issuers, "\\|", info.issuerDn)) {
                continue;
            }
            if (oids != null && oids.trim().length() > 0 && !anyOid(oids, info.oid)) {
                continue;
            }
            result.add(info);
        }
        return toStrings(result);
    }

    public ArrayList<CertInfo> getCertListExpiredFilter(ArrayList<CertInfo> list) {
        ArrayList<CertInfo> out = new ArrayList<>();
        for (CertInfo info : list) {
            if (!info.expired) out.add(info);
        }
        return out;
    }

    public ArrayList<CertInfo> getCertListIssuerCnFilter(ArrayList<CertInfo> list, String issuers) {
        ArrayList<CertInfo> out = new ArrayList<>();
        for (CertInfo info : list) {
            if (listContains(issuers, info.issuer)) out.add(info);
        }
        return out;
    }

    public ArrayList<CertInfo> getCertListIssuerDnFilter(ArrayList<CertInfo> list, String issuerDns) {
        ArrayList<CertInfo> out = new ArrayList<>();
        for (CertInfo info : list) {
            if (listContains(issuerDns, info.issuerDn) || listContains(issuerDns, "\\|", info.issuerDn)) out.add(info);
        }
        return out;
    }

    public ArrayList<CertInfo> getCertListOidFilter(ArrayList<CertInfo> list, String oids) {
        ArrayList<CertInfo> out = new ArrayList<>();
        for (CertInfo info : list) {
            if (anyOid(oids, info.oid)) out.add(info);
        }
        return out;
    }

    public ArrayList<CertInfo> getCertListOidAliasFilter(ArrayList<CertInfo> list, String aliases) {
        return getCertListOidFilter(list, aliases);
    }

    // ----------------------------------------------------------------- one certificate

    /** 선택한 인증서의 {인증서 경로, 개인키 경로} */
    public String[] getSeletedUserKey(int index) {
        try {
            CertInfo info = find(index);
            return new String[]{info.certPath, info.priPath};
        } catch (INIXSAFEException e) {
            return null;
        }
    }

    public X509Certificate viewCertificateInfo(int index) {
        try {
            return readCertificate(new File(find(index).certPath));
        } catch (Exception e) {
            return null;
        }
    }

    private CertInfo findByUser(String user) {
        reload();
        for (CertInfo info : certList) {
            if (String.valueOf(info.index).equals(user) || (user != null && (user.equalsIgnoreCase(info.serialNumber)
                    || user.equals(info.certId) || user.equalsIgnoreCase(info.subjectDn) || user.equals(info.user)))) {
                return info;
            }
        }
        return null;
    }

    public String getUserCertificatePath(String user) {
        CertInfo info = findByUser(user);
        return info == null ? null : info.certPath;
    }

    public String getUserPrivateKeyPath(String user) {
        CertInfo info = findByUser(user);
        return info == null ? null : info.priPath;
    }

    public String getUserKMCertificatePath(String user) {
        CertInfo info = findByUser(user);
        return info == null ? null : new File(info.path, KM_CERT).getAbsolutePath();
    }

    public String getUserKMPrivateKeyPath(String user) {
        CertInfo info = findByUser(user);
        return info == null ? null : new File(info.path, KM_KEY).getAbsolutePath();
    }

    public boolean deleteUserCert(int index) {
        try {
            File dir = new File(find(index).path);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) f.delete();
            }
            boolean deleted = dir.delete();
            reload();
            return deleted;
        } catch (INIXSAFEException e) {
            return false;
        }
    }

    /** 서명용 개인키 비밀번호가 맞는지 확인한다. */
    public boolean checkSignCertPassword(int index, char[] password, int mode) throws INIXSAFEException {
        byte[] enc = readFile(new File(find(index).priPath));
        try {
            decryptPrivateKey(enc, password);
            return true;
        } catch (INIXSAFEException e) {
            if (INIXSAFEException.NOT_MATCHED_PASSWORD.equals(e.getErrorCode())) return false;
            throw e;
        }
    }

    public boolean changePassword(int index, char[] oldPassword, char[] newPassword, int mode) throws INIXSAFEException {
        CertInfo info = find(index);
        File keyFile = new File(info.priPath);
        PrivateKey key = decryptPrivateKey(readFile(keyFile), oldPassword);
        File kmKey = new File(info.path, KM_KEY);
        byte[] kmEnc = null;
        if (kmKey.isFile()) {
            try {
                kmEnc = encryptPrivateKey(decryptPrivateKey(readFile(kmKey), oldPassword), newPassword);
            } catch (INIXSAFEException e) {
                throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_KMCERT_CHANGE_PASSWORD);
            }
        }
        writeFile(keyFile, encryptPrivateKey(key, newPassword));
        if (kmEnc != null) {
            writeFile(kmKey, kmEnc);
        }
        return true;
    }

    /** 인증서와 개인키를 PKCS#12 로 묶어 Base64 문자열로 돌려준다. */
    public String exportCertificate_v12(int index, char[] password, int mode) throws INIXSAFEException {
        CertInfo info = find(index);
        PrivateKey key = decryptPrivateKey(readFile(new File(info.priPath)), password);
        X509Certificate cert = readCertificate(new File(info.certPath));
        try {
            KeyStore store = KeyStore.getInstance("PKCS12", PROVIDER);
            store.load(null, null);
            store.setKeyEntry(info.user == null ? "cert" : info.user, key, password, new Certificate[]{cert});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store.store(out, password);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.INVALID_PKCS12_FORMAT);
        }
    }

    /** Base64 PKCS#12 를 풀어 저장소에 넣는다. 개인키는 같은 비밀번호로 다시 암호화한다. */
    public boolean importCertificate_v12(String pkcs12, char[] password, int mode) throws INIXSAFEException {
        KeyStore store;
        try {
            store = KeyStore.getInstance("PKCS12", PROVIDER);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.NO_PROVIDER);
        }
        byte[] der;
        try {
            der = Base64.decode(pkcs12, Base64.DEFAULT);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.INVALID_PKCS12_FORMAT);
        }
        try {
            store.load(new ByteArrayInputStream(der), password);
        } catch (IOException e) {
            String msg = String.valueOf(e.getMessage());
            if (e.getCause() instanceof java.security.UnrecoverableKeyException || msg.contains("password")) {
                throw new INIXSAFEException(msg, INIXSAFEException.NOT_MATCHED_PASSWORD);
            }
            throw new INIXSAFEException(msg, INIXSAFEException.INVALID_PKCS12_FORMAT);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.INVALID_PKCS12_FORMAT);
        }
        try {
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (!store.isKeyEntry(alias)) continue;
                Key key = store.getKey(alias, password);
                Certificate cert = store.getCertificate(alias);
                if (key instanceof PrivateKey && cert instanceof X509Certificate) {
                    return saveCertificate((X509Certificate) cert, encryptPrivateKey((PrivateKey) key, password), true);
                }
            }
        } catch (INIXSAFEException e) {
            throw e;
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.NOT_MATCHED_PASSWORD);
        }
        throw new INIXSAFEException("no key entry", INIXSAFEException.INVALID_PKCS12_FORMAT);
    }

    /** 발급/갱신 받은 인증서와 암호화된 개인키를 저장한다. */
    public boolean saveCertificate(X509Certificate cert, byte[] encPrivateKey) throws INIXSAFEException {
        return saveCertificate(cert, encPrivateKey, true);
    }

    public boolean saveCertificate(X509Certificate cert, byte[] encPrivateKey, boolean overwrite) throws INIXSAFEException {
        if (cert == null || encPrivateKey == null) {
            throw new INIXSAFEException("null certificate or key", INIXSAFEException.NULL_PARAMETER);
        }
        X500Name issuer = X500Name.getInstance(cert.getIssuerX500Principal().getEncoded());
        String issuerDir = safeName(rdn(issuer, BCStyle.O));
        String userDir = safeName(cert.getSubjectX500Principal().getName());
        File dir = new File(new File(new File(root, issuerDir), USER_DIR), userDir);
        boolean km = isKeyEncipherment(cert) && new File(dir, SIGN_CERT).isFile() && !sameCert(new File(dir, SIGN_CERT), cert);
        File certFile = new File(dir, km ? KM_CERT : SIGN_CERT);
        if (certFile.exists() && !overwrite) {
            return false;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new INIXSAFEException(dir.getPath(), INIXSAFEException.FAIL_TO_SAVE_CERT);
        }
        try {
            writeFile(certFile, cert.getEncoded());
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_SAVE_CERT);
        }
        writeFile(new File(dir, km ? KM_KEY : SIGN_KEY), encPrivateKey);
        reload();
        return true;
    }

    private static boolean isKeyEncipherment(X509Certificate cert) {
        boolean[] usage = cert.getKeyUsage();
        return usage != null && usage.length > 2 && usage[2] && !usage[0];
    }

    private static boolean sameCert(File file, X509Certificate cert) {
        try {
            return Arrays.equals(readFile(file), cert.getEncoded());
        } catch (Exception e) {
            return false;
        }
    }

    private static String safeName(String name) {
        String s = name == null || name.length() == 0 ? "unknown" : name;
        return s.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    // ----------------------------------------------------------------- key and file helpers

    static X509Certificate readCertificate(File file) throws INIXSAFEException {
        return parseCertificate(readFile(file));
    }

    public static X509Certificate parseCertificate(byte[] der) throws INIXSAFEException {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_GET_CERT);
        }
    }

    /** 개인키를 비밀번호로 암호화한 PKCS#8 EncryptedPrivateKeyInfo (PBES2, AES-256-CBC) DER */
    public static byte[] encryptPrivateKey(PrivateKey key, char[] password) throws INIXSAFEException {
        try {
            PKCS8EncryptedPrivateKeyInfoBuilder builder =
                    new PKCS8EncryptedPrivateKeyInfoBuilder(PrivateKeyInfo.getInstance(key.getEncoded()));
            return builder.build(new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
                    .setProvider(PROVIDER).build(password)).getEncoded();
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_ENCRYPT);
        }
    }

    /** 암호화된 PKCS#8 을 푼다. 비밀번호가 틀리면 NOT_MATCHED_PASSWORD. */
    public static PrivateKey decryptPrivateKey(byte[] encrypted, char[] password) throws INIXSAFEException {
        PKCS8EncryptedPrivateKeyInfo info;
        try {
            info = new PKCS8EncryptedPrivateKeyInfo(encrypted);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_READ_ENCINFO);
        }
        try {
            PrivateKeyInfo plain = info.decryptPrivateKeyInfo(
                    new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(PROVIDER).build(password));
            return new JcaPEMKeyConverter().setProvider(PROVIDER).getPrivateKey(plain);
        } catch (Exception e) {
            throw new INIXSAFEException(String.valueOf(e.getMessage()), INIXSAFEException.NOT_MATCHED_PASSWORD);
        }
    }

    static byte[] readFile(File file) throws INIXSAFEException {
        if (!file.isFile()) {
            throw new INIXSAFEException(file.getPath(), INIXSAFEException.FILE_NOT_FOUND);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_IO);
        }
    }

    private static void writeFile(File file, byte[] data) throws INIXSAFEException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_IO);
        }
    }

    static Provider provider() {
        return PROVIDER;
    }
}
