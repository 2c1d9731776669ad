/*
 * Wraps a certificate's raw bytes with a KSX509Util parser and the file paths around it, exposing
 * parsed fields, expiry checks and loaders for key and KM files on disk. Both constructors parse
 * the bytes and store a KSSha1 digest up front, differing only in whether certPath and keyPath are
 * passed in or built from dirPath plus strings from KSPkcs1PublicKey.decodeString. Most getters
 * delegate to x509Util, and several also overwrite a cached field (policy, issuerName,
 * subjectName, expiredTime, expired) on each call. isGPKI reparses the bytes into a fresh parser,
 * and its answer selects the path layout the path getters use.
 */
package com.selvetra.ks;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class KSCertificate {
    private String certPath;

    /**
     * When the stored path is null or passes the contains test, a non-GPKI certificate gets a path
     * built from dirPath, which is returned without being stored. GPKI certificates, and any
     * KSException from isGPKI or the decode, fall through to the stored field, which may be null.
     */
    public String getCertPath() {
        if (this.certPath == null || this.certPath.contains("")) {
            try {
                if (!isGPKI()) {
                    return this.dirPath + KSPkcs1PublicKey
                            .decodeString("");
                }
            } catch (KSException e) {
            }
        }
        return this.certPath;
    }

    private String policy;

    private String issuerName;

    private String subjectName;

    private byte[] certBytes;

    private String dirPath;

    private String expiredTime;

    private String keyPath;

    private byte[] certHash;

    private boolean expired;

    /**
     * Built from certBytes in the constructor and reused by the delegating getters; being
     * package-private, it can be replaced by code in the same package.
     */
    KSX509Util x509Util = null;

    /**
     * A null policy is turned into a thrown Exception so that it shares the catch path with parser
     * failures. That fallback depends only on whether dirPath contains the given substring, and
     * the result is kept in policy.
     */
    public String getPolicy() {
        try {
            this.policy = this.x509Util.getPolicy();
            if (this.policy == null) {
                throw new Exception();
            }
        } catch (Exception e) {

            if (this.dirPath.indexOf("") != -1) {
                this.policy = "";
            } else {
                this.policy = "";
            }

        }

        return this.policy;
    }

    /**
     * Mirrors getCertPath for the key file, with the same fallback and the same silent handling of
     * KSException.
     */
    public String getKeyPath() {
        if (this.keyPath == null || this.keyPath.contains("")) {
            try {
                if (!isGPKI()) {
                    return this.dirPath + KSPkcs1PublicKey
                            .decodeString("");
                }
            } catch (KSException e) {
            }
        }
        return this.keyPath;
    }

    /**
     * Uses the parser's own GPKI check: GPKI certificates answer with certPath, and all others
     * with dirPath.
     */
    public String getPath() {

        new String(this.x509Util.subject.getO());

        if (this.x509Util.isGPKI()) {
            return this.certPath;
        }

        return this.dirPath;
    }

    public String getSubjectDn() {
        return this.x509Util.getSubjectDn();
    }

    /**
     * Builds both paths from dirPath; certbyte is stored as given, not copied.
     */
    public KSCertificate(byte[] certbyte, String dirPath) throws KSException {

        this.certBytes = certbyte;
        this.x509Util = new KSX509Util(this.certBytes);

        this.dirPath = dirPath;
        if (this.keyPath == null) {
            this.keyPath = dirPath + KSPkcs1PublicKey
                    .decodeString("");
        }
        if (this.certPath == null) {
            this.certPath  = dirPath + KSPkcs1PublicKey
                    .decodeString("");
        }
        this.certHash   = (new KSSha1()).digest(certbyte);

    }

    /**
     * Unlike getPolicy, a null from the parser is returned as is; only a KSException triggers the
     * dirPath-based fallback.
     */
    public String getPolicyNumString() {
        try {
            this.policy = this.x509Util.getPolicyNumString();
        } catch (KSException e) {
            if (this.dirPath.indexOf("") != -1) {
                this.policy = "";
            } else {
                this.policy = "";
            }
        }
        return this.policy;
    }

    public String getDirPath() {
        return this.dirPath;
    }


    public String getIssuerOrg() {
        return getIssuerName();
    }

    /**
     * Round-trips the name through getBytes and new String, both using the platform default
     * charset.
     */
    public String getSubjectName() {
        this.subjectName = this.x509Util.getSubjectNameOnly();
        return new String(this.subjectName.getBytes());

    }


    /**
     * Takes both paths as given, so getCertPath and getKeyPath apply their fallback only if a path
     * is null or passes the contains test.
     */
    public KSCertificate(byte[] certbyte, String dirPath, String certPath,
                         String keyPath) throws KSException {

        this.certBytes  = certbyte;
        this.x509Util   = new KSX509Util(this.certBytes);

        this.dirPath    = dirPath;
        this.certPath   = certPath;
        this.keyPath    = keyPath;
        this.certHash   = (new KSSha1()).digest(certbyte);

    }


    /**
     * Returns the issuer organisation from the parser, or "" if its encoding is unsupported;
     * getIssuerOrg forwards here.
     */
    public String getIssuerName() {
        try {
            this.issuerName = this.x509Util.getIssuerOrg();
        } catch (UnsupportedEncodingException e) {
            this.issuerName = "";
        }
        return this.issuerName;
    }

    public String getVersion() {
        return this.x509Util.getVersion();
    }

    /**
     * Reads the getDateAfter(0) string as six two-digit fields: year, month, day, hour, minute and
     * second. A decoded prefix plus the two digits forms the year, and the month is lowered by 1
     * because Calendar months start at 0. Here s holds minutes and ss holds seconds. An expiry
     * equal to now counts as expired.
     */
    public boolean isExpired() {
        String ts = new String(this.x509Util.getDateAfter(0));

        int y = Integer.parseInt(KSPkcs1PublicKey
                .decodeString("") + ts.substring(0, 2));
        int m = Integer.parseInt(ts.substring(2, 4)) - 1;
        int d = Integer.parseInt(ts.substring(4, 6));

        int h = Integer.parseInt(ts.substring(6, 8));
        int s = Integer.parseInt(ts.substring(8, 10));
        int ss = Integer.parseInt(ts.substring(10, 12));

        GregorianCalendar grts = new GregorianCalendar(y, m, d);
        grts.set(Calendar.HOUR_OF_DAY, h);
        grts.set(Calendar.MINUTE, s);
        grts.set(Calendar.SECOND, ss);

        // The current time in the default time zone, the same zone used to build grts.
        GregorianCalendar today = new GregorianCalendar();

        this.expired = !grts.after(today);
        return this.expired;
    }

    /**
     * Returns -1 when the expiry has passed, 1 when at least 31 days remain, and 0 otherwise,
     * parsing the fields the same way as isExpired.
     */
    public int isExpiredTime() {
        String ts = new String(this.x509Util.getDateAfter(0));

        int y = Integer.parseInt(KSPkcs1PublicKey
                .decodeString("") + ts.substring(0, 2));
        int m = Integer.parseInt(ts.substring(2, 4)) - 1;
        int d = Integer.parseInt(ts.substring(4, 6));

        int h = Integer.parseInt(ts.substring(6, 8));
        int s = Integer.parseInt(ts.substring(8, 10));
        int ss = Integer.parseInt(ts.substring(10, 12));

        GregorianCalendar grts = new GregorianCalendar(y, m, d);
        grts.set(GregorianCalendar.HOUR_OF_DAY, h);
        grts.set(GregorianCalendar.MINUTE, s);
        grts.set(GregorianCalendar.SECOND, ss);

        long expTime = grts.getTimeInMillis();

        // An expiry hour before 9 moves the expiry one day (86,400,000 ms) later, for both the -1
        // test and the 31-day test.
        if(h < 9){
            expTime += (1000* 60 * 60 *24);
        }

        long todate = (new GregorianCalendar()).getTimeInMillis();

        long remTime = expTime - todate;

        int retVal = 0;

        if(remTime >= 0) {


            // Floors expTime to a multiple of 86,400,000 ms since the epoch (midnight UTC of that
            // day) and adds 14h 59m 59.999s, giving 14:59:59.999 UTC, before subtracting now.
            // These int products stay below 2^31.
            long expTimeend = (expTime / (1000* 60 * 60 *24)) * (1000* 60 * 60 *24) + (1000* 60 * 60 *14) + (1000* 60 * 59) + (1000* 59) + 999     - todate;

            // The 31-day threshold is 2,678,400,000 ms, above Integer.MAX_VALUE, so 1000L forces
            // long arithmetic; exactly 31 days still yields 1.
            if(expTimeend >= (1000L* 60 * 60 *24 * 31)) {
                retVal = 1;
            } else {
                retVal = 0;
            }
        } else {
            retVal = -1;
        }

        return retVal;
    }

    public byte[] getVidMsg() {
        return this.x509Util.getVidMsg();
    }

    public byte[] getOIDBytes() {
        return this.x509Util.getOIDBytes();
    }

    public byte[] getPublicKey() {
        return this.x509Util.getSubjectPublicKey_ByteArray();
    }

    public String getOID(byte[] srcArr) {
        return this.x509Util.getOID(srcArr);
    }

    /**
     * Caches the parser's getDateAfter(3) string, while isExpired reads format 0 of the same call.
     */
    public String getExpiredTime() {
        this.expiredTime = this.x509Util.getDateAfter(3);
        return this.expiredTime;
    }

    /**
     * Splits the issuer DN on one decoded separator, keeps the first part, splits that on a second
     * separator and returns element 1. A first part without the second separator throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getIssuerCn() {
        this.issuerName = this.x509Util.getIssuerDn();

        String[] temp = this.issuerName.split(KSPkcs1PublicKey
                .decodeString(""));

        String name = (temp[0].split(KSPkcs1PublicKey
                .decodeString("")))[1];

        return name;
    }

    public String getSerialNumberInt() {
        return this.x509Util.getSerialNumberInt();
    }

    public String getOID() {
        return this.x509Util.getOID();
    }

    public String getPublicKey_HexLow() {
        return KSHex
                .encodeLower(this.x509Util.getSubjectPublicKey_ByteArray());
    }

    public String getIssuerDn() {
        return this.x509Util.getIssuerDn();
    }

    public String getPublicKey_HexUpper() {
        return KSHex.encodeUpper(this.x509Util
                .getSubjectPublicKey_ByteArray());
    }

    public String getSignatureAlgorithm() {
        return this.x509Util.getSignatureAlgorithm();
    }

    /**
     * Turns any spaces in the lower-case hex of the stored digest into colons.
     */
    public String getCertHashHex() {

        return KSHex.encodeLowerSpace(this.certHash).replace(' ', ':');
    }

    public String getNotAfter() {
        return this.x509Util.getNotAfter();
    }

    public String getNotBefore() {
        return this.x509Util.getNotBefore();
    }

    public String getSerialNumberHex() {
        return this.x509Util.getSerialNumberHex();
    }


    /**
     * For GPKI certificates the file name is built around the subject name, and other certificates
     * use a fixed name under dirPath. A KSException from the GPKI check is printed. Returns null
     * if the file is missing or unreadable.
     */
    public byte[] getKmKeyByteArray() {
        byte[] key = null;
        String path = null;
        try {
            if (isGPKI()) {
                path = this.dirPath + KSPkcs1PublicKey
                        .decodeString("") + getSubjectName() + KSPkcs1PublicKey
                        .decodeString("");
            } else {
                path = this.dirPath + KSPkcs1PublicKey
                        .decodeString("");
            }
        } catch (KSException e) {
            e.printStackTrace();
        }

        File file = new File(path);
        if (file.exists()) {
            try {
                key = KSUtil.readFile(path);
            } catch (IOException e) {
            }
        }
        return key;
    }

    /**
     * Reads the stored keyPath directly, bypassing getKeyPath's fallback, and returns null if the
     * file is missing or unreadable.
     */
    public byte[] getKeyByteArray() {
        byte[] key = null;
        File file = new File(this.keyPath);
        if (file.exists()) {
            try {
                key = KSUtil.readFile(this.keyPath);
            } catch (IOException e) {
            }
        }
        return key;
    }

    /**
     * Uses the same path choice as getKmKeyByteArray, with a different decoded file name.
     */
    public byte[] getKmCertByteArray() {
        byte[] key = null;
        String path = null;
        try {
            if (isGPKI()) {
                path = this.dirPath + KSPkcs1PublicKey
                        .decodeString("") + getSubjectName() + KSPkcs1PublicKey
                        .decodeString("");
            } else {
                path = this.dirPath + KSPkcs1PublicKey
                        .decodeString("");
            }
        } catch (KSException e) {
            e.printStackTrace();
        }

        File file = new File(path);
        if (file.exists()) {
            try {
                key = KSUtil.readFile(path);
            } catch (IOException e) {
            }
        }
        return key;
    }


    /**
     * Goes through getKeyPath, so the fallback path is what gets checked; isFile also returns
     * false for directories.
     */
    public boolean isKeyFileExist() {

        String keyFilePath = getKeyPath();

        if (keyFilePath == null) {
            return false;
        } else {

            File file = new File(keyFilePath);
            return file.isFile();
        }
    }

    /**
     * Parses certBytes into a new KSX509Util on every call instead of reusing x509Util, so it can
     * throw KSException.
     */
    public boolean isGPKI() throws KSException {
        KSX509Util x509Util = new KSX509Util(this.certBytes);

        return x509Util.isGPKI();
    }

    /**
     * Returns the array given to the constructor itself, not a copy.
     */
    public byte[] getCertByteArray() {
        return this.certBytes;
    }

    /**
     * The certificate counts as valid when both DN getters return without throwing; the
     * concatenated string is discarded.
     */
    public boolean isValidFormat() {

        try {
            new StringBuilder().append(getIssuerDn())
                    .append(getSubjectDn()).toString();
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
