/*
 * Parses a certificate record laid out as four length-prefixed strings, subject, issuer, serial
 * and expiry date, and rates the expiry date as valid, expiring or invalid; a static helper also
 * turns encoded strings back into text.
 */
package app.ui;

import com.google.firebase.firebase_common.R;

/**
 * 인증서 문자열 파서
 */

public class CertRecordParser {

    public static final int STATUS_VALID = 0;
    public static final int STATUS_INVALID = 1;
    public static final int STATUS_EXPIRING = 2;

    private String subject;
    private String expiryDate;
    private String issuer;
    private String serialNumber;
    /**
     * Stays 0, which equals STATUS_VALID, when the input is null or parsing fails before the date
     * is rated.
     */
    private int status;

    public CertRecordParser(byte[] certBytes) {
        if (certBytes == null)
            return;

        try {
            String charsetName = R.decode("");
            int pos = 0;
            //  Subject
            int len = certBytes[pos++];
            subject = new String(certBytes, pos, len, charsetName);
            pos += len;
            //  Issuer
            len = certBytes[pos++];
            issuer = new String(certBytes, pos, len, charsetName);
            pos += len;
            //  Serial
            len = certBytes[pos++];
            serialNumber = new String(certBytes, pos, len, charsetName);
            pos += len;
            //  Date
            len = certBytes[pos++];
            expiryDate = new String(certBytes, pos, len, charsetName);
            int idx = expiryDate.indexOf(androidx.localbroadcastmanager.R.m(""));
            // The date is cut only when the separator appears after the first character; at index
            // 0 or when absent it stays whole.
            if (idx > 0)
                expiryDate = expiryDate.substring(0, idx).trim();
            int diffDays = (int) AppUtils.daysBetween(expiryDate);
            // For example, a day count of -1 gives STATUS_INVALID, 10 gives STATUS_EXPIRING, and
            // 30 or more gives STATUS_VALID.
            if (diffDays < 0) {
                status = STATUS_INVALID;
            } else if (diffDays < 30) {
                status = STATUS_EXPIRING;
            } else {
                status = STATUS_VALID;
            }

        } catch (Exception e) {
            String errMsg = R.decode("") + e.getLocalizedMessage();
            Logger2.logErrorTag(errMsg);
        }
    }

    public String getSubject() {
        return subject;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    // 뒤에서부터 두 글자씩 서로 다른 키로 XOR 하여 복원
    public static String decodeString(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        // For a 3-character input, indexes 2 and 0 use 0x74 and index 1 uses 0x34, so the keys
        // alternate counting from the last character.
        int i = length - 1;
        while (i >= 0) {
            char c = encoded.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 0x74);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (encoded.charAt(next) ^ 0x34);
        }
        return new String(chars);
    }
}
