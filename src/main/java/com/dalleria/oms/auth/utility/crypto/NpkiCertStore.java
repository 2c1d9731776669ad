/*
 * Finds certificate files under a fixed root directory on external storage, which holds one
 * subdirectory per issuer, each with a USER folder that has one directory per certificate.
 * listCertificates walks every subdirectory's USER path through loadCertificatesFrom.
 * listCertificatesOnHsm does the same walk, then keeps only the entries that matchesOnHsm pairs
 * with an entry in the KSHsmNet object. Both first require the storage state to equal a decoded
 * value, and both call ensureNpkiDirectories so the standard tree exists before listing.
 */
package com.dalleria.oms.auth.utility.crypto;

import android.os.Environment;

import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.dalleria.oms.asm.storage2.AsmStrings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class NpkiCertStore implements CertStore2 {
    public static Vector<CertEntry> listCertificates() throws CryptoException {
        // Throws CryptoException before any directory is touched when the storage state differs
        // from the decoded expected value.
        if (!Environment.getExternalStorageState().equals(AsmStrings.decodeString("")))
            throw new CryptoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        ensureNpkiDirectories();
        Vector<CertEntry> result = new Vector();

        String[] files;

        Vector certs = new Vector();
        File file = new File("/sdcard/NPKI");
        files = file.list();

        for (int i = 0; i < files.length; ++i) {
            // Each top-level entry name is joined with decoded strings and USER, and a name with
            // no such folder adds nothing, because loadCertificatesFrom returns an empty Vector.
            Vector certFiles = loadCertificatesFrom(AsmStrings.decodeString("") + files[i] + ASMAccessDlgSDKHelper.decodeXorString("") + "USER");
            for (int j = 0; j < certFiles.size(); ++j)
                result.addElement((CertEntry) certFiles.elementAt(j));
        }

        return result;
    }

    public static Vector<CertEntry> listCertificatesOnHsm(KSHsmNet hsm) throws CryptoException {
        if (!Environment.getExternalStorageState().equals(AsmStrings.decodeString("")))
            throw new CryptoException(ASMAccessDlgSDKHelper.decodeXorString(""));

        ensureNpkiDirectories();
        Vector<CertEntry> allCerts = new Vector();
        Vector libCerts = new Vector<CertEntry>();
        String[] firstlevelFileDir;

        File npki = new File("/sdcard/NPKI");
        firstlevelFileDir = npki.list();

        for (int i = 0; i < firstlevelFileDir.length; ++i) {
            Vector certFiles = loadCertificatesFrom(AsmStrings.decodeString("") + firstlevelFileDir[i] + ASMAccessDlgSDKHelper.decodeXorString("") + "USER");
            for (int j = 0; j < certFiles.size(); ++j)
                allCerts.addElement((CertEntry) certFiles.elementAt(j));
        }

        for (int i = 0; i < allCerts.size(); ++i) {
            // The label is the certificate directory path built by loadCertificatesFrom, so both
            // files below are named by appending a decoded suffix to it.
            String certFileName = allCerts.elementAt(i).getLabel();
            try {
                byte[] cert = ByteCodec.readFile(certFileName + AsmStrings.decodeString(""));
                // A second file under the same label is read only on a match. Any read or parse
                // failure is printed and drops just that entry.
                if (matchesOnHsm(cert, hsm)) {
                    cert = ByteCodec.readFile(certFileName + ASMAccessDlgSDKHelper.decodeXorString(""));
                    libCerts.addElement(new CertEntry(cert, certFileName));
                }
            } catch (Exception fee) {
                fee.printStackTrace();
            }
        }
        return libCerts;
    }

    private static boolean matchesOnHsm(byte[] certBytes, KSHsmNet hsm) throws CryptoException, UnsupportedEncodingException {
        int hsmCount = hsm.getCount();
        CryptoLog.log(AsmStrings.decodeString("") + hsmCount);
        // With no entries in the HSM object, every certificate counts as a match.
        if (hsmCount == 0) {
            return true;
        }
        Asn1Reader asn1Reader = new Asn1Reader(certBytes);
        byte[] value = asn1Reader.element.value.bytes;
        // Each entry is compared against the parsed certificate name plus a decoded suffix, and
        // against the bytes of the reader's top element value.
        String fileName = asn1Reader.getName() + ASMAccessDlgSDKHelper.decodeXorString("");
        byte[][] chunks = hsm.getChunks();
        int A = 0;
        while (A < hsmCount) {
            // each entry is "<name>;<value>"
            int B = 0;
            // B stops at the first byte 59 (';'). For the 6-byte chunk "abc;xy", B is 3, the name
            // is "abc" and the value takes 6 - 3 - 1 = 2 bytes, "xy".
            while ((B < chunks[A].length) && (chunks[A][B] != 59)) {
                ++B;
            }
            byte[] hsmFilename = new byte[B];
            byte[] hsmValue = new byte[chunks[A].length - B - 1];
            System.arraycopy(chunks[A], 0, hsmFilename, 0, B);
            System.arraycopy(chunks[A], B + 1, hsmValue, 0, chunks[A].length - B - 1);
            // The name and the value must both match in the same entry, and the first such entry
            // returns true.
            if ((new String(hsmFilename).compareTo(fileName) == 0) && (ByteCodec.matches(hsmValue, value))) {
                return true;
            }
            ++A;
        }
        return false;
    }

    public static Vector<CertEntry> loadCertificatesFrom(String path) {
        File file = new File(path);
        Vector certs = new Vector();
        // A missing directory gives an empty Vector rather than an exception.
        if (file.exists() == true) {
            String[] list = file.list();
            int i = list.length;
            for (int s = 0; s < i; ++s) {
                String fileName = list[s];
                fileName = path + AsmStrings.decodeString("") + fileName;
                try {
                    // The stored label is the directory path without the suffix. A file that fails
                    // to read is printed and skipped, so one bad entry does not end the listing.
                    byte[] cert = ByteCodec.readFile(fileName + ASMAccessDlgSDKHelper.decodeXorString(""));
                    CertEntry entry = new CertEntry(cert, fileName);
                    certs.addElement(entry);
                } catch (Exception fee) {
                    System.out.println(fee);
                }
            }
        }
        return certs;
    }

    /**
     * File.mkdir creates only one level, so each parent must be made before its USER child, and
     * that is why the order below matters. The mkdir results are ignored, so a failure shows up
     * later only as missing certificates.
     */
    public static void ensureNpkiDirectories() {
        File root = new File("/sdcard/NPKI");

        if (!root.exists()) {
            root.mkdir();
        }

        File kisaDir = new File("/sdcard/NPKI/KISA");

        if (!kisaDir.exists()) {
            kisaDir.mkdir();
        }

        File yessignDir = new File("/sdcard/NPKI/yessign");

        if (!yessignDir.exists()) {
            yessignDir.mkdir();
        }

        File yessignUserDir = new File("/sdcard/NPKI/yessign/USER");

        if (!yessignUserDir.exists()) {
            yessignUserDir.mkdir();
        }

        File signKoreaDir = new File("/sdcard/NPKI/SignKorea");

        if (!signKoreaDir.exists()) {
            signKoreaDir.mkdir();
        }

        File signKoreaUserDir = new File("/sdcard/NPKI/SignKorea/USER");

        if (!signKoreaUserDir.exists()) {
            signKoreaUserDir.mkdir();
        }

        File kicaDir = new File("/sdcard/NPKI/KICA");

        if (!kicaDir.exists()) {
            kicaDir.mkdir();
        }

        File kicaUserDir = new File("/sdcard/NPKI/KICA/USER");

        if (!kicaUserDir.exists()) {
            kicaUserDir.mkdir();
        }

        File crossCertDir = new File("/sdcard/NPKI/CrossCert");

        if (!crossCertDir.exists()) {
            crossCertDir.mkdir();
        }

        File crossCertUserDir = new File("/sdcard/NPKI/CrossCert/USER");

        if (!crossCertUserDir.exists()) {
            crossCertUserDir.mkdir();
        }

        File tradeSignDir = new File("/sdcard/NPKI/TradeSign");

        if (!tradeSignDir.exists()) {
            tradeSignDir.mkdir();
        }

        File tradeSignUserDir = new File("/sdcard/NPKI/TradeSign/USER");

        if (!tradeSignUserDir.exists()) {
            tradeSignUserDir.mkdir();
        }

        File extraDir = new File("");

        if (!extraDir.exists()) {
            extraDir.mkdir();
        }

        File ncaSignUserDir = new File("/sdcard/NPKI/NCASign/USER");

        if (!ncaSignUserDir.exists()) {
            ncaSignUserDir.mkdir();
        }
    }
}
