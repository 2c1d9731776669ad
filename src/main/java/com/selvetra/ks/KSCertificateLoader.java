/*
 * Finds certificate files in the app's private data directory, under SDCARD_ROOT or under
 * caller-supplied roots, loads them into KSCertificate objects, and filters the resulting lists.
 * Public getters choose one or more roots. Many of them first create the expected directory tree
 * through ensureStorageDirectories. They then hand each root to a loader that matches one layout:
 * flat files, one folder per entry, numbered subfolders, or recursive descent. The filters match a
 * delimited spec case-insensitively against issuer DN, issuer CN or policy OID, or drop expired
 * certificates, and the AsVector wrappers turn an IOException into KSException code -3604. Every
 * member is static and no fields exist, so each call rereads the file system.
 */
package com.selvetra.ks;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implementing KSCertificateDirectory is what lets several methods below use SDCARD_ROOT
 * unqualified; the class is final, has no fields and only groups static loading and filtering
 * routines.
 */
public final class KSCertificateLoader implements KSCertificateDirectory {
    /**
     * Picks a single root depending on the external storage state and delegates to the array
     * overload, which reads PEM files from that one directory.
     */
    public static Vector getISPCertificateList(android.content.Context context) throws IOException, com.selvetra.ks.KSException {
        // A one-element array because the overload that does the work takes a list of roots.
        java.lang.String[] retStr = new java.lang.String[1];
        // The storage state is compared with a string from KSX501Name.anyValidIdentifierName; when
        // it differs, the root is built under the app's private data directory.
        if (!android.os.Environment.getExternalStorageState().equals(com.selvetra.ks.KSX501Name.anyValidIdentifierName("")))
        {
            retStr[0] = new StringBuilder().insert(0, context.getApplicationInfo().dataDir).
                    append(com.selvetra.ks.KSAddress.reverseXor("")).toString();
        }
        else {
            // Otherwise the root is built from SDCARD_ROOT plus a string from
            // KSAddress.reverseXor.
            if (android.os.Environment.getExternalStorageState().equals(com.selvetra.ks.KSX501Name.anyValidIdentifierName("")))
                retStr[0] = new StringBuilder().insert(0, com.selvetra.ks.KSCertificateDirectory.SDCARD_ROOT)
                        .append(com.selvetra.ks.KSAddress.reverseXor("")).toString();
        }
        // Any IOException or KSException from reading or decoding a file propagates out of this
        // call.
        return com.selvetra.ks.KSCertificateLoader.getISPCertificateList(context, retStr);
    }

    /**
     * Keeps the certificates whose issuer DN equals one of the delimited tokens in spec, compared
     * after lower-casing both sides, preserving list order.
     */
    public static java.util.Vector issuerCertFilter(java.util.Vector certList, java.lang.String spec) throws com.selvetra.ks.KSException
    {
        java.util.Vector certLis = new java.util.Vector();

        // A null or empty spec returns the caller's own Vector object, not a copy, so later
        // changes to the result also change the input.
        if (spec == null || spec.equals("")) return certList;

        // String.split treats its argument as a regular expression and drops trailing empty
        // tokens, so a spec made only of delimiters gives zero tokens and an empty result.
        String[] splited = spec.split(com.selvetra.ks.KSX501Name.anyValidIdentifierName(""));

        if (splited == null || splited.length == 0)
            return certLis;

        for (int i = 0; i < certList.size(); ++i)
        {
            KSCertificate certInfo = (KSCertificate) certList.get(i);
            String issuerDN = certInfo.getIssuerDn().toLowerCase();

            // Each token is tested on its own, so a certificate matched by two tokens is added
            // twice: with tokens "ca" and "CA" and one certificate whose issuer DN is "Ca", the
            // result holds that certificate two times.
            for (int j = 0; j < splited.length; ++j)
            {
                if (issuerDN.equals(splited[j].toLowerCase()))
                    certLis.add(certList.get(i));
            }
        }
        return certLis;
    }
    /**
     * Reads every file in one directory whose name contains a marker string, PEM-decodes it and
     * builds a KSCertificate with paths derived from the file name.
     */
    private static KSCertificate[] loadCertificatesFromDirectory(String dirPathName)
            throws IOException, KSException {
        String[] fileList = new File(dirPathName).list();

        // File.list returns null when the path is not a directory or cannot be read; callers then
        // get null instead of an exception.
        if (fileList == null) {
            return null;
        }

        // An empty directory also yields null, while a directory with files but no matching names
        // yields a zero-length array; getISPCertificateList only has to check for null.
        if (fileList.length == 0) {
            return null;
        }

        Vector vector = new Vector();

        for (int i = 0; i < fileList.length; ++i) {
            // Only names containing the string from KSAddress.reverseXor are read; other files in
            // the directory are ignored.
            if (fileList[i].contains(KSAddress.reverseXor(""))) {
                byte[] fileContents = KSUtil.readFile(dirPathName
                        + KSX501Name.anyValidIdentifierName("")
                        + fileList[i]);
                // The bytes are turned into a String with the platform default charset and passed
                // through KSPem.decode; the last two constructor arguments are paths derived from
                // the same name, the final one by replacing a substring of it. Any exception from
                // reading, decoding or construction aborts the whole directory.
                vector.add(new KSCertificate(KSPem.decode(new String(
                        fileContents)), dirPathName, dirPathName
                        + KSAddress.reverseXor("")
                        + fileList[i], dirPathName
                        + KSX501Name.anyValidIdentifierName("")
                        + fileList[i].replace(
                        KSAddress.reverseXor(""),
                        KSX501Name.anyValidIdentifierName(""))));
            }
        }

        // The copy into an array keeps the order in which File.list returned the names, which the
        // platform does not guarantee.
        KSCertificate[] certificates = new KSCertificate[vector.size()];

        for (int i = 0; i < vector.size(); ++i) {
            certificates[i] = (KSCertificate) vector.get(i);
        }

        return certificates;
    }
    /**
     * Same matching rules as issuerCertFilter, but on issuer CN, and the spec is split on a string
     * from KSAddress.reverseXor rather than from KSX501Name.
     */
    public static Vector cnCertFilter(Vector certList, String spec) throws KSException {
        Vector retVec = new Vector();

        // As in the issuer filter, a null or empty spec hands back the input Vector itself.
        if (spec == null || spec.equals("")) {
            return certList;
        }

        String[] splited = spec.split(KSAddress
                .reverseXor(""));

        if (splited == null || splited.length == 0) {
            return retVec;
        }

        for (int i = 0; i < certList.size(); ++i) {
            KSCertificate certInfo = (KSCertificate) certList.get(i);
            String issuerCN = certInfo.getIssuerCn().toLowerCase();

            for (int j = 0; j < splited.length; ++j) {
                if (issuerCN.equals(splited[j].toLowerCase())) {
                    retVec.add(certList.get(i));
                }
            }
        }

        return retVec;
    }

    /**
     * Iterable counterpart of the CN filter; unlike the Vector overload, a null or empty spec
     * gives an empty list rather than the input.
     */
    public static Iterable cnCertFilter(Iterable certificates, String spec) {
        Iterator iter;
        ArrayList retVec = new ArrayList();

        // Calling equals on the literal first keeps a null spec from throwing; the null case is
        // then caught by the second test.
        if ("".equals(spec)) {
            return retVec;
        } else if (spec == null) {
            return retVec;
        }

        String[] splited = spec.split(KSX501Name
                .anyValidIdentifierName(""));

        if (splited == null || splited.length == 0) {
            return retVec;
        }

        // The Iterable is walked once, so a single-use Iterable is consumed by this call.
        iter = certificates.iterator();

        while (iter.hasNext()) {
            KSCertificate certInfo = (KSCertificate) iter.next();

            String issuerCN = certInfo.getIssuerCn().toLowerCase();

            // A certificate is added once per matching token, so duplicate tokens duplicate it in
            // the result.
            for (int i = 0; i < splited.length; ++i) {
                if (issuerCN.equals(splited[i].toLowerCase())) {
                    retVec.add(certInfo);
                }
            }
        }

        return retVec;
    }
    /**
     * Keeps certificates whose policy OID, lower-cased, equals one of the delimited tokens; a null
     * or empty spec returns the input Vector itself.
     */
    public static Vector policyOidCertFilter(Vector certList, String spec) throws KSException {
        Vector retVec = new Vector();

        if (spec == null || spec.equals("")) {
            return certList;
        }

        String[] splited = spec.split(KSAddress
                .reverseXor(""));

        if (splited == null || splited.length == 0) {
            return retVec;
        }

        for (int i = 0; i < certList.size(); ++i) {
            KSCertificate certInfo = (KSCertificate) certList.get(i);

            String policyOid = certInfo.getOID().toLowerCase();

            for (int j = 0; j < splited.length; ++j) {
                if (policyOid.equals(splited[j].toLowerCase())) {
                    retVec.add(certList.get(i));
                }
            }
        }

        return retVec;
    }
    /**
     * Loads every root in the given order and concatenates the results; roots that are missing,
     * unreadable or empty contribute nothing, but an exception from any file stops the whole call.
     */
    public static Vector getISPCertificateList(Context context, String[] paths)
            throws IOException, KSException {
        Vector<KSCertificate> returnValue = new Vector<>();


        for (String path : paths) {
            KSCertificate[] ISPCertificates = loadCertificatesFromDirectory(path);

            if (ISPCertificates != null) {
                for (KSCertificate certs:ISPCertificates) {
                    returnValue.add(certs);
                }
            }
        }


        return returnValue;
    }
    /**
     * Iterable counterpart of the issuer DN filter; null or empty spec gives an empty ArrayList,
     * and each matching token adds the certificate once more.
     */
    public static Iterable issuerCertFilter(Iterable certificates, String spec) {
        Iterator iter;
        ArrayList retVec = new ArrayList();

        if ("".equals(spec)) {
            return retVec;
        } else if (spec == null) {
            return retVec;
        }

        String[] splited = spec.split(KSX501Name
                .anyValidIdentifierName(""));

        if (splited == null || splited.length == 0) {
            return retVec;
        }

        iter = certificates.iterator();

        while (iter.hasNext()) {
            KSCertificate certInfo = (KSCertificate) iter.next();

            String issuerDN = certInfo.getIssuerDn().toLowerCase();

            for (int i = 0; i < splited.length; ++i) {
                if (issuerDN.equals(splited[i].toLowerCase())) {
                    retVec.add(certInfo);
                }
            }
        }

        return retVec;
    }
    /**
     * Iterable counterpart of the policy OID filter with the same empty-spec and duplicate-token
     * rules as the other Iterable filters.
     */
    public static Iterable policyOidCertFilter(Iterable certificates, String spec) {
        Iterator iter;
        ArrayList retVec = new ArrayList();

        if ("".equals(spec)) {
            return retVec;
        } else if (spec == null) {
            return retVec;
        }

        String[] splited = spec.split(KSX501Name
                .anyValidIdentifierName(""));

        if (splited == null || splited.length == 0) {
            return retVec;
        }

        iter = certificates.iterator();

        while (iter.hasNext()) {
            KSCertificate certInfo = (KSCertificate) iter.next();

            String policyOid = certInfo.getOID().toLowerCase();

            for (int i = 0; i < splited.length; ++i) {
                if (policyOid.equals(splited[i].toLowerCase())) {
                    retVec.add(certInfo);
                }
            }
        }

        return retVec;
    }
    /**
     * Concatenates three sources in a fixed order: the folder-per-entry certificates from
     * getUserCertificateList, then the numbered subfolders under the data directory, then those
     * under SDCARD_ROOT. No duplicates are removed.
     */
    public static Vector getUserCertificateListWithGpki(Context context) throws KSException {
        Vector certList = new Vector();
        Vector vector;

        vector = KSCertificateLoader.getUserCertificateList(context);

        for (int i = 0; i < vector.size(); ++i) {
            certList.addElement(vector.elementAt(i));
        }

        // Each loadCertificatesFromStorage call creates its directory tree under the root before
        // reading.
        vector = loadCertificatesFromStorage(context
                .getApplicationInfo().dataDir, context);

        for (int i = 0; i < vector.size(); ++i) {
            certList.addElement(vector.elementAt(i));
        }

        // SDCARD_ROOT is read here without first checking the external storage state, unlike
        // getGpkiUserCerts.
        vector = loadCertificatesFromStorage(SDCARD_ROOT, context);

        for (int i = 0; i < vector.size(); ++i) {
            certList.addElement(vector.elementAt(i));
        }

        return certList;
    }
    /**
     * Loads at most one certificate per storage subdirectory under the default root, skipping
     * subdirectories with no certificate file.
     */
    public static Vector getRootCertificateList(Context context) {
        String dirName;
        Vector loadedCerts = new Vector();
        KSCertificate cert;
        String iaRootPath;

        dirName = getDefaultStorageRoot(context);

        // joinPath puts a separator string before each item unless the path so far already ends
        // with another marker string, so the result starts from dirName followed by a second item.
        iaRootPath = joinPath(dirName, "");

        // Directories are created before reading, so the first call on a fresh install finds an
        // empty but existing tree.
        ensureDefaultStorageDirectories(context);

        String[] certsPath = getStorageSubdirNames();

        for (String s : certsPath) {
            // loadCertificateFile returns null both for a missing file and for one whose bytes
            // KSCertificate rejects; either way the subdirectory is skipped.
            cert = loadCertificateFile(iaRootPath + s);
            if (cert != null) {
                loadedCerts.addElement(cert);
            }
        }

        return loadedCerts;
    }
    /**
     * Reads numbered subfolders under the data directory every time, and those under SDCARD_ROOT
     * only when the storage state equals a string from KSAddress.reverseXor.
     */
    public static Vector getGpkiUserCerts(Context context) throws KSException {
        Vector vecAll = new Vector();
        Vector vec;

        vec = loadCertificatesFromStorage(context
                .getApplicationInfo().dataDir, context);

        for (int i = 0; i < vec.size(); i++) {
            vecAll.addElement(vec.elementAt(i));
        }

        if (Environment.getExternalStorageState().equals(
                KSAddress.reverseXor(""))) {
            vec = loadCertificatesFromStorage(SDCARD_ROOT, context);
            for (int i = 0; i < vec.size(); i++) {
                vecAll.addElement(vec.elementAt(i));
            }
        }

        return vecAll;
    }
    /**
     * Lists the entries of one organisation folder under rootDir, resolves each entry to a user
     * folder and loads one certificate per child folder of it.
     */
    private static Vector collectCertificatesFromDirs(String rootDir, Context context)
            throws KSException {

        int i;
        Vector userCertList = new Vector();
        Vector orgCertList = new Vector();
        Vector vec;
        String gpkiDirName = "";
        String userPath;
        String orgPath;
        String[] arrayOrgFile;

        // Creating the tree first means File.list below normally sees an existing directory,
        // though it may still be empty.
        ensureStorageDirectories(rootDir, context);
        orgPath = rootDir
                + KSX501Name
                .anyValidIdentifierName("")
                + gpkiDirName;

        // A null listing (missing or unreadable folder) is treated as no entries, and an empty
        // list is returned.
        arrayOrgFile = new File(orgPath).list();
        if (arrayOrgFile != null) {
            for (i = 0; i < arrayOrgFile.length; i++) {
                try {
                    // getUserPathFromOrgPath chooses between a case-insensitively named child
                    // folder and a derived path under the entry.
                    userPath = KSCertificateLoader.getUserPathFromOrgPath(orgPath
                            + KSAddress.reverseXor("")
                            + arrayOrgFile[i]);
                    vec = loadCertificatesFromNestedDir(userPath);

                    for (int j = 0; j < vec.size(); j++) {
                        userCertList.addElement(vec.elementAt(j));
                    }
                } catch (Exception e) {
                    vec = new Vector();
                }
            }
        }

        return userCertList;
    }
    /**
     * Looks inside path for a child whose name equals a string from KSAddress.reverseXor, ignoring
     * case, and returns the path to it; without a match it returns a path built from path and
     * another string.
     */
    public static String getUserPathFromOrgPath(String path) {
        File file;
        int fileNum;
        String[] fileList;

        file = new File(path);
        fileList = file.list();
        // File.list returns null for a missing or non-directory path, so fileList.length throws
        // NullPointerException to the caller; collectCertificatesFromDirs catches it.
        fileNum = fileList.length;
        String orgPath = null;
        if (fileNum > 0) {
            // The directory is listed a second time; if several children match ignoring case, the
            // last one in listing order wins.
            for (String dir : file.list()) {
                if (dir.equalsIgnoreCase(KSAddress
                        .reverseXor(""))) {
                    orgPath = file + KSX501Name.anyValidIdentifierName("")
                            + dir;
                }
            }
        }

        // The fallback concatenation uses File.toString, which is the path the File was built
        // from.
        if (orgPath == null) {
            orgPath = file + KSAddress.reverseXor("") + "";
        }

        return orgPath;
    }
    /**
     * Follows the same steps as getRootCertificateList: default root, directory creation, then at
     * most one certificate per storage subdirectory.
     */
    public static Vector getCACertificateList(Context context) {
        String dirName;
        Vector loadedCerts = new Vector();
        KSCertificate cert;
        String iaRootPath;

        dirName = getDefaultStorageRoot(context);

        iaRootPath = joinPath(dirName, "");

        ensureDefaultStorageDirectories(context);

        String[] certsPath = getStorageSubdirNames();

        for (String s : certsPath) {
            cert = loadCertificateFile(iaRootPath + s);
            if (cert != null) {
                loadedCerts.addElement(cert);
            }
        }

        return loadedCerts;
    }
    /**
     * Runs collectCertificatesFromDirs on the data directory and then on SDCARD_ROOT, so
     * data-directory certificates come first in the returned list.
     */
    public static Vector getUserCertificateList(Context context)
            throws KSException {

        Vector userCertList = new Vector();
        Vector rootCertList = new Vector();
        Vector vec;

        // Each call also creates the directory tree under that root as a side effect.
        vec = collectCertificatesFromDirs(context.getApplicationInfo().dataDir,
                context);
        for (int i = 0; i < vec.size(); i++) {
            userCertList.addElement(vec.elementAt(i));
        }


        vec = collectCertificatesFromDirs(SDCARD_ROOT, context);
        for (int i = 0; i < vec.size(); i++) {
            userCertList.addElement(vec.elementAt(i));
        }

        return userCertList;
    }
    /**
     * Loads certificates from two numbered subfolders under dirName after creating its directory
     * tree; folders that are missing or fail to list add nothing.
     */
    private static Vector loadCertificatesFromStorage(String dirName,
                                                      Context context) throws KSException {

        Vector userCertList = new Vector();
        Vector orgCertList = new Vector();
        Vector vec;
        String gpkiDirName = "";
        String orgPath;

        ensureStorageDirectories(dirName, context);
        // numbered subdirectories 1 and 2
        for (int index = 1; index <= 2; index++) {
            // The folder path is built from marker strings and ends with the loop index, so the
            // two candidates differ only in their last character.
            orgPath = dirName + KSAddress.reverseXor("")
                    + gpkiDirName + KSX501Name.anyValidIdentifierName("")
                    + "" + KSAddress.reverseXor("") + index;
            // A missing numbered folder is skipped before any listing is tried.
            if (new File(orgPath).exists() == false) {
                continue;
            }

            // An exception from one folder, such as a failed File.list, drops that folder's
            // certificates and moves on to the next index.
            try {
                vec = loadCertificatesFromDirectoryFiles(orgPath);

                for (int i = 0; i < vec.size(); i++) {
                    userCertList.addElement(vec.elementAt(i));
                }
            } catch (Exception e) {
                vec = new Vector();
            }
        }


        return userCertList;
    }
    /**
     * Returns a new list holding only certificates whose isExpired is false, in iteration order;
     * the input is not changed.
     */
    public static Iterable FilterByExpiredTime(Iterable certificates) {
        Iterator iter = certificates.iterator();
        ArrayList retVec = new ArrayList();

        while (iter.hasNext()) {
            KSCertificate certInfo = (KSCertificate) iter.next();

            if (certInfo.isExpired() == false) {
                retVec.add(certInfo);
            }
        }

        return retVec;
    }
    /**
     * Same two loaders as the no-path overload, but on one caller-chosen root: folder-per-entry
     * certificates first, then the numbered subfolders.
     */
    public static Vector getUserCertificateListWithGpki(String targetPath,
                                                        Context context) throws KSException {
        Vector certList = new Vector();
        Vector vector;

        vector = collectCertificatesFromDirs(targetPath, context);

        for (int i = 0; i < vector.size(); ++i) {
            certList.addElement(vector.elementAt(i));
        }

        vector = loadCertificatesFromStorage(targetPath, context);

        for (int i = 0; i < vector.size(); ++i) {
            certList.addElement(vector.elementAt(i));
        }

        return certList;
    }
    /**
     * Vector version of the expiry filter; it always returns a new Vector, even when nothing is
     * expired.
     */
    public static Vector FilterByExpiredTime(Vector certificates) {
        Vector retVec = new Vector();

        for (int i = 0; i < certificates.size(); i++) {
            if (((KSCertificate) certificates.get(i)).isExpired() == false) {
                retVec.add(certificates.get(i));
            }
        }

        return retVec;
    }
    /**
     * Returns the position of the first user certificate whose subject DN matches subjectDN, or
     * FAIL_CERT_INVALID_INPUT for a null argument or no match.
     */
    public static int getUserCertificate(String subjectDN, Context context)
            throws UnsupportedEncodingException, KSException {

        if (subjectDN == null) {
            return KSException.FAIL_CERT_INVALID_INPUT;
        }

        // The list is rebuilt from disk, so the returned index refers to getUserCertificateList as
        // long as the files do not change between calls.
        Vector userCerts = getUserCertificateList(context);

        KSCertificate vo;

        for (int i = 0; i < userCerts.size(); i++) {
            vo = (KSCertificate) userCerts.elementAt(i);
            // Both sides are lower-cased and trimmed, so " CN=Abc " matches "cn=abc"; the first
            // match in list order is returned.
            if (vo.getSubjectDn().toLowerCase().trim().equals(
                    subjectDN.toLowerCase().trim()))
                return i;
        }

        return KSException.FAIL_CERT_INVALID_INPUT;

    }
    /**
     * Builds a KSCertificate from each file in one directory whose name contains a marker string;
     * a missing directory gives an empty Vector, but a path that exists and cannot be listed
     * throws.
     */
    private static Vector loadCertificatesFromDirectoryFiles(String dirPathName)
            throws Exception {
        KSCertificate cert;
        String[] fileList;

        File file = new File(dirPathName);
        Vector returnValue = new Vector();

        if (file.exists() == false) {
            return returnValue;
        }

        fileList = file.list();
        // File.list returns null for a non-directory or unreadable path; the plain Exception here
        // is caught by every caller shown.
        if (fileList == null) {
            throw new Exception();
        }

        String fileName;
        int fileNum = fileList.length;
        for (int i = 0; i < fileNum; i++) {

            // Files without the marker string in their name are skipped.
            if (fileList[i].indexOf(KSAddress.reverseXor("")) == -1) {
                continue;
            }

            fileName = dirPathName + KSX501Name.anyValidIdentifierName("")
                    + fileList[i];
            // The companion path is derived from the full file path by substring replacement, so
            // it sits next to the certificate file.
            String userPath = fileName.replace(KSAddress
                    .reverseXor(""),
                    KSX501Name.anyValidIdentifierName(""));

            try {
                // The raw file bytes go to KSCertificate without the PEM decoding used in
                // loadCertificatesFromDirectory; a read or parse failure leaves that file out
                // silently.
                byte[] crtData = KSUtil.readFile(fileName);
                cert = new KSCertificate(crtData, dirPathName, fileName,
                        userPath);
                returnValue.addElement(cert);
            } catch (Exception e) {

            }
        }

        return returnValue;
    }
    /**
     * Resolves an app-relative directory through getAbsolutePath and runs the two-pass loader on
     * it as a single root.
     */
    private static Iterable loadGpkiCertificatesFromAppDir(Context context)
            throws KSException, IOException {
        String appGpkiPath = KSCertificateLoader.getAbsolutePath(
                KSX501Name.anyValidIdentifierName(""), context);
        return loadGpkiCertificates(context, new String[] { appGpkiPath });
    }
    /**
     * Shorthand for the three-argument form with a relative part from KSAddress.reverseXor; item
     * decides between app data and external storage.
     */
    public static String getAbsolutePath(String item, Context context) {
        return getAbsolutePath(item, KSAddress.reverseXor(""),
                context);
    }
    /**
     * Same steps as loadGpkiCertificatesFromAppDir: one resolved root handed to
     * loadGpkiCertificates.
     */
    private static Iterable loadCertificatesFromAppDir(Context context)
            throws KSException, IOException {

        String appPkiPath = KSCertificateLoader.getAbsolutePath(
                KSX501Name.anyValidIdentifierName(""), context);

        return loadGpkiCertificates(context, new String[] { appPkiPath });
    }
    /**
     * subdir is appended to the resolved path with no separator added, so the caller must supply
     * any needed separator.
     */
    private static Iterable loadCertificatesFromAppSubdir(Context context,
                                                          String subdir) throws KSException, IOException {
        String appPkiPath = KSCertificateLoader.getAbsolutePath(
                KSX501Name.anyValidIdentifierName(""), context);

        return loadGpkiCertificates(context,
                new String[] { appPkiPath + subdir });
    }
    /**
     * Treats each child of dirPathName as a folder and reads a certificate file inside it, also
     * recording a key path next to it.
     */
    private static Vector loadCertificatesFromNestedDir(String dirPathName)
            throws Exception {

        // A null path yields null rather than an empty Vector, which callers must handle.
        if (dirPathName == null) {
            return null;
        }

        File file = new File(dirPathName);
        Vector returnValue = new Vector();

        // A missing path or a plain file both yield an empty Vector.
        if (file.exists() == false) {
            return returnValue;
        }

        if (file.isDirectory() == false) {
            return returnValue;
        }

        String[] fileList = file.list();
        if (fileList == null) {
            throw new Exception();
        }

        String nPathName;

        for (int i = 0; i < fileList.length; i++) {

            // Each child path gets fixed suffixes for the certificate file and the key path; the
            // child itself need not be a directory.
            nPathName = dirPathName + KSAddress.reverseXor("")
                    + fileList[i];

            try {
                String certPath = nPathName
                        + KSX501Name.anyValidIdentifierName("");
                String userKeyPath = nPathName
                        + KSAddress.reverseXor("");

                // A child without a readable or parsable certificate file is skipped silently.
                byte[] crtData = KSUtil.readFile(certPath);

                returnValue.addElement(new KSCertificate(crtData, nPathName,
                        certPath, userKeyPath));
            } catch (Exception e) {

            }
        }
        return returnValue;
    }
    /**
     * Creates the expected directory tree under dirName, one mkdirs per path, each guarded by an
     * exists check so repeated calls do nothing; mkdirs creates missing parents and its result is
     * ignored, so a failure to create is silent.
     */
    static void ensureStorageDirectories(String dirName, Context context) {
        File ensureDir = new File(dirName + KSX501Name.anyValidIdentifierName("")
                + "");
        if (ensureDir.exists() == false) {
            ensureDir.mkdirs();
        }

        // One directory per storage subdirectory name, built from the same marker strings that the
        // loaders later read.
        String[] certsPath = getStorageSubdirNames();
        for (String aCertsPath : certsPath) {
            File iaRootEnsurePath = new File(dirName
                    + KSAddress.reverseXor("") + ""
                    + KSX501Name.anyValidIdentifierName("") + aCertsPath);
            if (!iaRootEnsurePath.exists()) {
                iaRootEnsurePath.mkdirs();
            }
        }


        File file = new File(dirName + KSAddress.reverseXor(""));
        if (file.exists() == false) {
            file.mkdirs();
        }

        File file2 = new File(dirName + KSX501Name.anyValidIdentifierName("")
                + "" + KSAddress.reverseXor(""));
        if (file2.exists() == false) {
            file2.mkdirs();
        }

        File file3 = new File(dirName + KSX501Name.anyValidIdentifierName("")
                + "" + KSAddress.reverseXor("")
                + KSX501Name.anyValidIdentifierName(""));
        if (file3.exists() == false) {
            file3.mkdirs();
        }

        File file4 = new File(dirName + KSAddress.reverseXor("")
                + "" + KSX501Name.anyValidIdentifierName("")
                + KSAddress.reverseXor(""));
        if (file4.exists() == false) {
            file4.mkdirs();
        }
    }
    /**
     * Reads one certificate file inside dirName; a missing file gives null.
     */
    private static KSCertificate loadCertificateFile(String dirName) {
        String nPathName = dirName + KSX501Name.anyValidIdentifierName("");

        if (new File(nPathName).exists() == false) {
            return null;
        }
        else {
            byte[] crtData = null;
            try {
                // A read failure is printed and leaves crtData null, which is still handed to the
                // constructor.
                crtData = KSUtil.readFile(nPathName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Only a KSException from the constructor yields null here; the last argument is
                // an empty key path.
                KSCertificate cert = new KSCertificate(crtData, dirName, nPathName, "");
                return cert;
            } catch (KSException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    /**
     * Normalises relative so it starts and ends with marker strings, adding each only when
     * missing, then prefixes the app data directory unless store equals a string from KSX501Name,
     * in which case the external storage directory is used.
     */
    public static String getAbsolutePath(String store, String relative,
                                         Context context) {
        if (!relative.endsWith(KSX501Name.anyValidIdentifierName(""))) {
            relative += KSAddress.reverseXor("");
        }

        if (!relative.startsWith(KSX501Name.anyValidIdentifierName(""))) {
            relative = KSAddress.reverseXor("") + relative;
        }

        // Any store value other than that one string, including null, selects the app's private
        // data directory.
        if (!KSX501Name.anyValidIdentifierName("").equals(store)) {
            return context.getApplicationInfo().dataDir + relative;
        }
        else {
            return Environment.getExternalStorageDirectory().getPath() + relative;
        }
    }
    /**
     * Resolves one root under the app data or external storage and runs the recursive subdirectory
     * loader on it.
     */
    private static Iterable loadCertificatesFromStorageRoot(Context context)
            throws KSException, IOException {
        String dirName;
        dirName = getAbsolutePath(KSAddress.reverseXor(""),
                context);
        return loadCertificatesFromPathArray(context,
                new String[] { dirName });
    }
    /**
     * Runs loadCertificatesFromPaths twice with the same roots and third argument and returns the
     * first result followed by the second.
     */
    private static Iterable loadGpkiCertificates(Context context,
                                                 String[] rootArrays) throws KSException, IOException {

        List retVec = new ArrayList();
        Iterable orgVec = loadCertificatesFromPaths(context, rootArrays,
                "");

        Iterable userVec = loadCertificatesFromPaths(context, rootArrays,
                "");

        Iterator iter = orgVec.iterator();
        while (iter.hasNext()) {
            retVec.add((KSCertificate) iter.next());
        }

        iter = userVec.iterator();
        while (iter.hasNext()) {
            retVec.add((KSCertificate) iter.next());
        }

        return retVec;
    }
    /**
     * Single-pass form of loadGpkiCertificates for an arbitrary list of roots.
     */
    private static Iterable loadCertificatesFromPathArray(Context context,
                                                          String[] paths) throws KSException, IOException {
        return loadCertificatesFromPaths(context, paths, "");
    }
    /**
     * Like loadCertificatesFromPathArray with one root resolved through getAbsolutePath.
     */
    private static Iterable loadCertificatesFromAppPaths(Context context)
            throws KSException, IOException {
        return loadCertificatesFromPaths(context, new String[] { KSCertificateLoader
                .getAbsolutePath(KSX501Name.anyValidIdentifierName(""),
                        context) }, "");
    }
    /**
     * SDCARD_ROOT passed through joinPath when the external storage state matches, otherwise the
     * app's private data directory.
     */
    public static String getDefaultStorageRoot(Context context) {
        return isSdCardMounted() ? joinPath(SDCARD_ROOT)
                : context.getApplicationInfo().dataDir;
    }

    /**
     * Walks pathName recursively and collects certificates whose isValidFormat is true; null for a
     * missing, unreadable or empty directory.
     */
    private static List loadValidCertificatesFromDir(String pathName)
            throws KSException, IOException {

        String[] files;
        String fullPath;

        List retVec = new ArrayList();

        files = new File(pathName).list();
        if (files == null) {
            return null;
        }
        if (files.length == 0) {
            return null;
        }
        for (String file : files) {
            fullPath = pathName + KSAddress.reverseXor("") + file;

            // Subdirectories are descended first; their results are checked with isValidFormat
            // again before being added.
            if (new File(fullPath).isDirectory()) {
                List kcList = loadValidCertificatesFromDir(pathName
                        + KSX501Name.anyValidIdentifierName("") + file);

                if (kcList != null) {
                    for (Object aKcList : kcList) {
                        KSCertificate pCert = (KSCertificate) aKcList;

                        if (pCert.isValidFormat()) {
                            retVec.add(pCert);
                        }
                    }
                }
            }

            // A file is only considered when its name contains a marker string.
            if (file.contains(KSAddress.reverseXor(""))) {
                File certFile;
                boolean dirFlag = false;
                byte[] value;

                certFile = new File(pathName
                        + KSX501Name.anyValidIdentifierName("") + file);
                String strSubDir = certFile.getParentFile().getName();
                for (String dir : getStorageSubdirNames()) {

                    // dirFlag becomes true when the file's parent folder name equals any storage
                    // subdirectory name, and then the file is not read.
                    dirFlag |= strSubDir.equals(dir);
                }

                if (!dirFlag && !file.contains(KSAddress.reverseXor(""))) {
                    value = KSUtil.readFile(pathName
                            + KSX501Name.anyValidIdentifierName("") + file);
                    if (value != null) {
                        // The two-argument constructor gets the bytes and the directory path with
                        // a marker string appended.
                        KSCertificate pCert = new KSCertificate(value, pathName
                                + KSAddress.reverseXor(""));

                        if (pCert.isValidFormat()) {
                            retVec.add(pCert);
                        }
                    }
                }
            }
        }

        return retVec;
    }
    /**
     * Loads app-side certificates from one resolved root; an IOException becomes KSException
     * -3604, while a KSException passes through unchanged.
     */
    public static Vector getCertificateListfromAppAsVector(Context context) throws KSException {
        try {
            String dirName;

            dirName = getAbsolutePath(KSAddress.reverseXor(""),
                    context);

            return IterableToVector(KSCertificateLoader
                    .loadCertificatesFromPathArray(context,
                            new String[] { dirName }));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Creates the directory tree under whichever root getDefaultStorageRoot currently picks, so it
     * follows the external storage state at call time.
     */
    private static void ensureDefaultStorageDirectories(Context context) {
        String dirName;

        dirName = getDefaultStorageRoot(context);

        ensureStorageDirectories(dirName, context);
    }
    /**
     * Appends each item in order, inserting a separator string unless the joined path already ends
     * with a marker string; with no items the result is empty.
     */
    private static String joinPath(String... path) {
        String joinedPath = "";
        for (String item : path) {
            if (!joinedPath.endsWith(KSX501Name.anyValidIdentifierName(""))) {
                joinedPath += KSAddress.reverseXor("");
            }

            joinedPath += item;
        }
        return joinedPath;
    }
    /**
     * For each root, creates the directory tree and collects valid-format certificates from the
     * storage subdirectories below it, keeping root order and then subdirectory order.
     */
    private static Iterable loadCertificatesFromPaths(Context context,
                                                      String[] rootArrays, String gpkiDirName) throws KSException, IOException {
        List retVec = new ArrayList();

        String[] certsDir;

        // The branch is picked with == on String, which compares references rather than contents.
        if (gpkiDirName == "") {
            for (String dirName : rootArrays) {
                ensureStorageDirectories(dirName, context); // 确保指定目录下有所有的子目录

                certsDir = getStorageSubdirNames();
                for (String dir : certsDir) {
                    // 加载目录中的所有证书，包括子目录中的证书文件
                    List kcList = loadValidCertificatesFromDir(dirName
                            + KSAddress.reverseXor("")
                            + gpkiDirName + KSX501Name.anyValidIdentifierName("")
                            + dir + KSAddress.reverseXor(""));

                    // loadValidCertificatesFromDir returns null for a missing or empty
                    // subdirectory, which adds nothing.
                    if (kcList != null) {
                        for (Object aKcList : kcList) {
                            KSCertificate pCert = (KSCertificate) aKcList;

                            if (pCert.isValidFormat()) {
                                retVec.add(pCert);
                            }
                        }
                    }
                }
            }
        } else if (gpkiDirName == "") {
            for (String dirName : rootArrays) {
                ensureStorageDirectories(dirName, context);

                try {
                    // Flat loads of two directories under the root; an exception from the first
                    // skips the second for that root.
                    List kcList = loadCertificatesFromDirectoryFiles(dirName
                            + KSX501Name.anyValidIdentifierName("")
                            + gpkiDirName + KSAddress.reverseXor("")
                            + "" + KSX501Name.anyValidIdentifierName("") + "");

                    if (kcList != null) {
                        for (Object aKcList : kcList) {
                            KSCertificate pCert = (KSCertificate) aKcList;

                            if (pCert.isValidFormat()) {
                                retVec.add(pCert);
                            }
                        }

                    }


                    kcList = loadCertificatesFromDirectoryFiles(dirName
                            + KSAddress.reverseXor("") + gpkiDirName
                            + KSX501Name.anyValidIdentifierName("") + ""
                            + KSAddress.reverseXor("") + "");

                    if (kcList != null) {
                        for (Object aKcList : kcList) {
                            KSCertificate pCert = (KSCertificate) aKcList;

                            if (pCert.isValidFormat()) {
                                retVec.add(pCert);
                            }
                        }
                    }
                } catch (Exception e) {
                    new Vector();
                    new Vector();
                }
            }
        }

        return retVec;
    }

    /**
     * Two-pass load over caller-supplied roots, copied into a Vector; IOException becomes
     * KSException -3604.
     */
    public static Vector getCertificateListWithGpkiAsVector(Context context, String[] paths)
            throws KSException {

        try {
            return IterableToVector(loadGpkiCertificates(context, paths));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Resolves one root through getAbsolutePath and loads it recursively; IOException becomes
     * KSException -3604.
     */
    public static Vector getCertificateListfromSDCardAsVector(Context context) throws KSException {

        try {
            String dirName;

            dirName = getAbsolutePath(KSX501Name.anyValidIdentifierName(""),
                    context);
            return IterableToVector(KSCertificateLoader
                    .loadCertificatesFromPathArray(context,
                            new String[] { dirName }));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Like getCertificateListfromSDCardAsVector but with the two-pass loadGpkiCertificates.
     */
    public static Vector getCertificateListfromSDCardWithGpkiAsVector(Context context) throws KSException {

        try {
            String dirName;

            dirName = getAbsolutePath(KSAddress.reverseXor(""),
                    context);

            return IterableToVector(KSCertificateLoader
                    .loadGpkiCertificates(context, new String[] { dirName }));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Two-pass load of one root resolved through getAbsolutePath; IOException becomes KSException
     * -3604.
     */
    public static Vector getCertificateListfromAppWithGpkiAsVector(Context context) throws KSException {
        try {
            String dirName;

            dirName = getAbsolutePath(KSX501Name.anyValidIdentifierName(""),
                    context);

            return IterableToVector(KSCertificateLoader.loadGpkiCertificates(
                    context, new String[] { dirName }));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Returns a new eight-element array on each call, so callers may change it without affecting
     * later calls; directory creation and loading all iterate over these names.
     */
    private static String[] getStorageSubdirNames() {
        return new String[] { "", "", "", "", "", "",
                "", ""
        };
    }
    /**
     * Copies any Iterable of certificates into a new Vector, keeping order; null input gives an
     * empty Vector.
     */
    public static Vector IterableToVector(Iterable input) {
        Vector retVec = new Vector();
        Iterator iter;

        if (input == null) {
            return retVec;
        }

        iter = input.iterator();

        while (iter.hasNext()) {
            // Each element is cast to KSCertificate, so a foreign element throws
            // ClassCastException.
            retVec.add((KSCertificate) iter.next());
        }

        return retVec;
    }
    /**
     * Compares the current external storage state with a string from KSAddress.reverseXor on every
     * call, so the result can change while the app runs.
     */
    private static boolean isSdCardMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                KSAddress.reverseXor(""));
    }
    /**
     * Loads one subfolder of the app-side root with the two-pass loader; IOException becomes
     * KSException -3604.
     */
    public static Vector getCertificateListfromAppWithGpkiAsVector(Context context, String subdir)
            throws KSException {
        try {
            return IterableToVector(loadCertificatesFromAppSubdir(context,
                    subdir));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }
    /**
     * Recursive load over caller-supplied roots, creating each root's directory tree first;
     * IOException becomes KSException -3604.
     */
    public static Vector getCertificateListAsVector(Context context, String[] paths)
            throws KSException {
        try {
            return IterableToVector(KSCertificateLoader
                    .loadCertificatesFromPathArray(context, paths));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    /** 저장소 경로의 디렉터리들을 만든다 (이미 있으면 그대로). */
    public static void checkDirs(String path, Context context) {
        // A null path does nothing; mkdirs also creates missing parents and its boolean result is
        // discarded, so a failure goes unreported.
        if (path != null) {
            new java.io.File(path).mkdirs();
        }
    }
}
