/*
 * Wraps certificate bytes parsed by the Asn1Reader superclass together with a caller-given label.
 * It exposes the subject, validity start, issuer and serial by calling the superclass readers and
 * keeping each result in a field. isValid and getExpiryStatus both decode the inherited notAfter
 * bytes as two-digit year, month, day, hour, minute and second fields. Each then compares that
 * moment with the current time.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.util.Base64Helper;
import com.dalleria.oms.asm.storage2.TextDecoder;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CertEntry extends Asn1Reader {

    private String label;
    private String subject;
    private String validFrom;
    private String issuer;
    private String serial;
    private boolean valid;
    private boolean active;
    private int expiryStatus;

    public CertEntry(byte[] certBytes, String name) throws CryptoException {
        super(certBytes);
        label = name;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getValue() throws CryptoException {
        // Each getter re-reads from the superclass on every call and caches the result, so these
        // fields stay null until their getter has run.
        subject = super.getValue();
        return subject;
    }

    public String getValidFrom() throws UnsupportedEncodingException {
        validFrom = super.readValidFrom();
        return validFrom;
    }

    public String getIssuer() throws UnsupportedEncodingException {
        issuer = super.readIssuer();
        return issuer;
    }

    public String getSerial() {
        serial = super.readSerial();
        return serial;
    }

    // true while the expiry time is still after the current time
    public boolean isValid() {
        String expiryData = new String(notAfter);

        int year = Integer.parseInt(
                TextDecoder.decode("") + expiryData.substring(0, 2));
        // Calendar months count from 0, so the two-digit month is reduced by one.
        int month = Integer.parseInt(expiryData.substring(2, 4)) - 1;
        int day = Integer.parseInt(expiryData.substring(4, 6));
        int hour = Integer.parseInt(expiryData.substring(6, 8));
        int minute = Integer.parseInt(expiryData.substring(8, 10));
        int second = Integer.parseInt(expiryData.substring(10, 12));

        GregorianCalendar expiry = new GregorianCalendar(year, month, day);
        expiry.set(Calendar.HOUR_OF_DAY, hour);
        expiry.set(Calendar.MINUTE, minute);
        expiry.set(Calendar.SECOND, second);

        // Both calendars use the default time zone, so the decoded fields are read as local time.
        valid = expiry.after(new GregorianCalendar());
        return valid;
    }

    public boolean isActive() {
        return active;
    }

    // 1 if more than 31 days remain, 0 if fewer, -1 once expired
    public int getExpiryStatus() {
        String expiryData = new String(notAfter);

        int year = Integer.parseInt(
                Base64Helper.xorTransform("") + expiryData.substring(0, 2));
        int month = Integer.parseInt(expiryData.substring(2, 4)) - 1;
        int day = Integer.parseInt(expiryData.substring(4, 6));
        int hour = Integer.parseInt(expiryData.substring(6, 8));
        int minute = Integer.parseInt(expiryData.substring(8, 10));
        int second = Integer.parseInt(expiryData.substring(10, 12));

        GregorianCalendar expiry = new GregorianCalendar(year, month, day);
        expiry.set(Calendar.HOUR_OF_DAY, hour);
        expiry.set(Calendar.MINUTE, minute);
        expiry.set(Calendar.SECOND, second);

        GregorianCalendar now = new GregorianCalendar();

        // Milliseconds left until expiry; negative once it has passed.
        long diff = expiry.getTimeInMillis() - now.getTimeInMillis();

        if (diff >= 0L) {
            // 2678400000 ms is 31 days of 86,400,000 ms; with ten days left diff is 864,000,000,
            // giving 0, and an expiry at exactly the current millisecond also gives 0.
            if (diff > 2678400000L) {
                expiryStatus = 1;
            } else {
                expiryStatus = 0;
            }
        } else if (diff < 0L) {
            expiryStatus = -1;
        }

        return expiryStatus;
    }
}
