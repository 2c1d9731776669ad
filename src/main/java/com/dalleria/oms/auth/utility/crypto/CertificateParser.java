/*
 * Walks a DER certificate in one pass. parse reads the outer sequence, parseHeader walks the
 * to-be-signed sequence field by field, skipOptional steps over the algorithm field after it, and
 * parseRaw keeps the final bit string. Each parseX method takes the offset where its field starts
 * and returns how many bytes it used, which the caller adds to reach the next field, so the call
 * order must follow the field order in the encoding. Results land in public and package fields:
 * version numbers, an integer value, issuer and subject names, converted validity dates and bit
 * string contents. checkExpiry later reads the converted dates.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.oms.asm.storage2.ColumnReader;

import java.util.Calendar;

public class CertificateParser {

    /**
     * Set by parseTbs to the int value of the integer that follows the tagged version.
     */
    public int versionMajor;
    /**
     * Set by parseVersion to the tagged version integer plus one, so an encoded 2 gives 3.
     */
    public int versionMinor;
    public byte[] publicKeyBytes;
    public byte[] tbsBytes;

    public String signatureAlgorithm;

    public byte[] signatureBytes;
    public byte[] signatureValue;

    /**
     * Both dates hold formatDate output, not the bytes found in the certificate.
     */
    public byte[] notBefore;
    public byte[] notAfter;

    public byte[] extensionBytes;

    public ConstantTimeCompare reader = new ConstantTimeCompare();

    /**
     * Set only when a field with context tag 3 is present.
     */
    CryptoBlockParser nestedParser = null;
    ContentParser headerParser = null;

    byte[] issuerBytes = null;
    byte[] subjectBytes = null;

    ContentParser issuerParser = null;
    byte[] rawBytes = null;

    public static final String EMPTY_NAME = "";
    public static final String EMPTY_LABEL = "";
    public static final String EMPTY_TEXT = "";

    public CertificateParser() {
        publicKeyBytes = null;
        tbsBytes = null;
        signatureAlgorithm = "";
    }

    public CertificateParser(byte[] certBytes) throws CryptoException {
        this();
        parse(certBytes);
    }

    public void parse(byte[] certBytes) throws CryptoException {
        int offset = 0;
        // For a sequence, consumed is only the tag and length bytes, so the offset lands on the
        // first contained element.
        TagHeader certHeader = this.reader.readSequence(certBytes, offset);
        offset = offset + certHeader.consumed;
        offset += this.parseHeader(certBytes, offset);
        offset += this.skipOptional(certBytes, offset);

        this.parseRaw(certBytes, offset);
    }

    public int parseHeader(byte[] certBytes, int baseOffset) throws CryptoException {
        TagHeader tbsHeader = this.reader.readSequence(certBytes, baseOffset);

        int fieldOffset = baseOffset + tbsHeader.consumed;
        // Content length of the to-be-signed sequence, used to decide whether optional tagged
        // fields remain.
        int tagLength = tbsHeader.length;

        fieldOffset += this.parseVersion(certBytes, fieldOffset);
        fieldOffset += this.parseTbs(certBytes, fieldOffset);
        fieldOffset += this.parseAlgorithm(certBytes, fieldOffset);

        fieldOffset += this.parseIssuer(certBytes, fieldOffset);
        fieldOffset += this.parseValidity(certBytes, fieldOffset);
        fieldOffset += this.parseSubject(certBytes, fieldOffset);
        fieldOffset += this.parseExtensions(certBytes, fieldOffset);

        // up to three optional tagged fields may follow
        if (fieldOffset - baseOffset < tagLength) {
            // Tagged fields 1, 2 and 3 are dispatched by parseValue; each check stops once the
            // bytes used reach tagLength.
            fieldOffset += this.parseValue(certBytes, fieldOffset);
        }

        if (fieldOffset - baseOffset < tagLength) {
            fieldOffset += this.parseValue(certBytes, fieldOffset);
        }

        if (fieldOffset - baseOffset < tagLength) {
            fieldOffset += this.parseValue(certBytes, fieldOffset);
        }

        // The count includes the sequence header, so parse can add it straight to its offset.
        return fieldOffset - baseOffset;
    }

    public int parseValue(byte[] certBytes, int fieldOffset) throws CryptoException {
        // readTagged's consumed covers only the tag and length, so valueOffset points at the
        // content the chosen branch decodes.
        TagHeader valueHeader = reader.readTagged(certBytes, fieldOffset);
        int valueOffset = fieldOffset + valueHeader.consumed;
        int parsed = 0;

        if (valueHeader.tagNumber == 1) {
            parsed = parsePublicKey(certBytes, valueOffset);
        } else if (valueHeader.tagNumber == 2) {
            parsed = parseSignature(certBytes, valueOffset);
        } else if (valueHeader.tagNumber == 3) {
            nestedParser = new CryptoBlockParser(certBytes, valueOffset);
            parsed = nestedParser.length;
        } else {
            throw new CryptoException(TlvMessage2.decodeString(""));
        }

        // Header size plus whatever the branch consumed, measured from fieldOffset.
        return valueOffset + parsed - fieldOffset;
    }

    public int parseVersion(byte[] certBytes, int fieldOffset) throws CryptoException {
        TagHeader versionHeader = reader.readTagged(certBytes, fieldOffset);

        // Only context tag 0 is accepted here; any other tag aborts the parse.
        if (versionHeader.tagNumber != 0) {
            throw new CryptoException(TlvMessage2.decodeString(""));
        }

        int offset = fieldOffset + versionHeader.consumed;
        TagHeader intHeader = reader.readInteger(certBytes, offset);

        versionMinor = intHeader.intValue + 1;

        offset += intHeader.consumed;

        return offset - fieldOffset;
    }

    public int parseTbs(byte[] certBytes, int fieldOffset) throws CryptoException {
        TagHeader intHeader = reader.readInteger(certBytes, fieldOffset);

        // publicKeyBytes receives the integer's value bytes and versionMajor its int value, while
        // tbsBytes below keeps the full encoding with tag and length.
        publicKeyBytes = intHeader.value;
        versionMajor = intHeader.intValue;

        int offset = fieldOffset + intHeader.consumed;
        // For integers consumed spans the whole element, so length equals consumed.
        int length = offset - fieldOffset;

        tbsBytes = new byte[length];
        System.arraycopy(certBytes, fieldOffset, tbsBytes, 0, length);

        return length;
    }

    public int parseAlgorithm(byte[] certBytes, int fieldOffset)  throws CryptoException {
        // Three known encodings are matched byte for byte at the current offset; the first match
        // decides how many bytes are skipped.
        if (reader.compare(Constants2.SIGNATURE_ALGORITHM, 0, certBytes, fieldOffset,
                Constants2.SIGNATURE_ALGORITHM.length) == 0) {
            this.signatureAlgorithm = "";
            return Constants2.SIGNATURE_ALGORITHM.length;
        }

        if (reader.compare(Constants2.SECOND_SIGNATURE_ALGORITHM, 0, certBytes, fieldOffset,
                Constants2.SECOND_SIGNATURE_ALGORITHM.length) == 0) {
            this.signatureAlgorithm = "";
            return Constants2.SECOND_SIGNATURE_ALGORITHM.length;
        }

        if (reader.compare(Constants2.THIRD_SIGNATURE_ALGORITHM, 0, certBytes, fieldOffset,
                Constants2.THIRD_SIGNATURE_ALGORITHM.length) == 0) {
            this.signatureAlgorithm = "";
            return Constants2.THIRD_SIGNATURE_ALGORITHM.length;
        }

        // Any other algorithm is skipped as a whole sequence, header plus content.
        TagHeader algoHeader = reader.readSequence(certBytes, fieldOffset);
        this.signatureAlgorithm = "";

        return algoHeader.consumed + algoHeader.length;
    }

    public int parseIssuer(byte[] certHeader, int offset) throws CryptoException {
        // ContentParser decodes the name and reports its full encoded size, which sets how many
        // raw bytes are copied into issuerBytes.
        headerParser = new ContentParser(certHeader, offset);
        int length= headerParser.getLength();
        issuerBytes = new byte[length];

        System.arraycopy(certHeader, offset, issuerBytes, 0, length);
        return headerParser.getLength();
    }

    public int parseValidity(byte[] certBytes, int fieldOffset) throws CryptoException {
        TagHeader seqHeader = reader.readSequence(certBytes, fieldOffset);
        int offset = fieldOffset + seqHeader.consumed;

        // Each time value is read and at once replaced by its formatDate conversion.
        notBefore = readOctets(certBytes, offset);
        notBefore = formatDate(notBefore);
        offset += 2 + notBefore.length;

        notAfter = readOctets(certBytes, offset);
        notAfter = formatDate(notAfter);
        offset += 2 + notAfter.length;

        return offset - fieldOffset;
    }

    public byte[] readOctets(byte[] certBytes, int pos) throws CryptoException {
        byte tag = certBytes[pos];
        pos++;

        // UTCTime
        if (tag != 23) {
            throw new CryptoException(ColumnReader.decode(""));
        }

        // Only the one-byte length form is read, so the value must be shorter than 128 bytes.
        byte length = certBytes[pos];
        pos++;

        byte[] data = new byte[length];
        System.arraycopy(certBytes, pos, data, 0, length);

        return data;
    }

    public int parseSubject(byte[] certBytes, int fieldOffset) throws CryptoException {
        // Same steps as parseIssuer, but for the subject: issuerParser holds the subject's parser
        // and subjectBytes its raw encoding.
        issuerParser = new ContentParser(certBytes, fieldOffset);
        int length = issuerParser.getLength();
        subjectBytes = new byte[length];

        System.arraycopy(certBytes, fieldOffset, subjectBytes, 0, length);
        return issuerParser.getLength();
    }

    public int parseExtensions(byte[] certBytes, int fieldOffset) throws CryptoException {
        TagHeader mdHeader = reader.readSequence(certBytes, fieldOffset);
        int offset = fieldOffset + mdHeader.consumed;

        // The sequence content must begin with the exact PUBLIC_KEY_ALGORITHM bytes or the parse
        // fails.
        int result = reader.compare(Constants2.PUBLIC_KEY_ALGORITHM, 0, certBytes, offset,
                Constants2.PUBLIC_KEY_ALGORITHM.length);

        if (result != 0) {
            throw new CryptoException(TlvMessage2.decodeString(""));
        }

        offset += Constants2.PUBLIC_KEY_ALGORITHM.length;

        // For bit strings consumed covers the whole element; header.length bytes of header.value
        // are copied out.
        TagHeader seqHeader = reader.readBitString(certBytes, offset);
        extensionBytes = new byte[seqHeader.length];

        System.arraycopy(seqHeader.value, 0,
                extensionBytes, 0, seqHeader.length);

        offset += seqHeader.consumed;

        return offset - fieldOffset;
    }

    public int parseSignature(byte[] certBytes, int fieldOffset) throws CryptoException {
        // Same bit string handling as parsePublicKey, but the bytes go to signatureValue for tag
        // 2.
        TagHeader bitstringHeader = reader.readBitString(certBytes, fieldOffset);

        int fieldLength = bitstringHeader.length;
        signatureValue = new byte[fieldLength];

        System.arraycopy(bitstringHeader.value, 0, signatureValue, 0, fieldLength);
        int offset = fieldOffset + bitstringHeader.consumed;

        return offset - fieldOffset;
    }

    public int parsePublicKey(byte[] certBytes, int fieldOffset) throws CryptoException {
        TagHeader bitstringHeader = reader.readBitString(certBytes, fieldOffset);

        int fieldLength = bitstringHeader.length;
        signatureBytes = new byte[fieldLength];

        System.arraycopy(bitstringHeader.value, 0, signatureBytes, 0, fieldLength);
        int offset = fieldOffset + bitstringHeader.consumed;

        return offset - fieldOffset;
    }

    public int skipOptional(byte[] certBytes, int fieldOffset) throws CryptoException {
        // When the exact SIGNATURE_ALGORITHM bytes sit at the offset they are skipped by their
        // length; otherwise whatever sequence is there is skipped whole.
        if (reader.compare(Constants2.SIGNATURE_ALGORITHM, 0, certBytes, fieldOffset,
                Constants2.SIGNATURE_ALGORITHM.length) == 0) {
            return Constants2.SIGNATURE_ALGORITHM.length;
        }

        TagHeader seqHeader = reader.readSequence(certBytes, fieldOffset);

        return seqHeader.consumed + seqHeader.length;
    }

    public int parseRaw(byte[] certBytes, int fieldOffset) throws CryptoException {
        // Reads the bit string after the algorithm field into rawBytes; parse ignores the returned
        // count.
        TagHeader bitstringHeader = reader.readBitString(certBytes, fieldOffset);

        int fieldLength = bitstringHeader.length;
        rawBytes = new byte[fieldLength];

        System.arraycopy(bitstringHeader.value, 0, rawBytes, 0, fieldLength);
        int offset = fieldOffset + bitstringHeader.consumed;

        return offset - fieldOffset;
    }

    // reverses the alternating two-key XOR applied to obfuscated strings
    public static String unscramble(String input) {
        int length = input.length();
        char[] result = new char[length];

        // Keys alternate backwards from the last character, which always takes 0x67; for a
        // three-character input, indices 2 and 0 use 0x67 and index 1 uses 0x04.
        int pos = length - 1;
        while (pos >= 0) {
            result[pos] = (char) (input.charAt(pos) ^ 0x67);
            pos--;
            if (pos < 0) {
                break;
            }

            result[pos] = (char) (input.charAt(pos) ^ 0x04);
            pos--;
        }

        return new String(result);
    }

    // 1 while today lies between the notBefore and notAfter dates, else 0
    public int checkExpiry() {
        // Each digit is an ASCII byte minus 0x30, and the two-digit year is taken as 2000 plus its
        // value.
        int notBeforeYear = (this.notBefore[0] - 0x30) * 0x0a +
                            (this.notBefore[1] - 0x30) + 2000;
        int notBeforeMonth = (this.notBefore[2] - 0x30) * 0x0a +
                            (this.notBefore[3] - 0x30);
        int notBeforeDay = (this.notBefore[4] - 0x30) * 0x0a +
                            (this.notBefore[5] - 0x30);

        int notAfterYear = (this.notAfter[0] - 0x30) * 0x0a +
                           (this.notAfter[1] - 0x30) + 2000;
        int notAfterMonth = (this.notAfter[2] - 0x30) * 0x0a +
                            (this.notAfter[3] - 0x30);
        int notAfterDay = (this.notAfter[4] - 0x30) * 0x0a +
                          (this.notAfter[5] - 0x30);

        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to match the stored month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Only year, month and day are compared, so the notBefore and notAfter days themselves
        // count as inside; 0 needs today to fall before notBefore's day or after notAfter's, such
        // as the same year and month with the day one past notAfter's day.
        if (currentYear <= notBeforeYear && (currentYear != notBeforeYear || currentMonth <= notBeforeMonth
                        && (currentMonth != notBeforeMonth || currentDay < notBeforeDay))
                || currentYear >= notAfterYear && (currentYear != notAfterYear || currentMonth >= notAfterMonth
                        && (currentMonth != notAfterMonth || currentDay > notAfterDay))) {
            return 0;
        }
        return 1;
    }

    /**
     * Reads YYMMDDhhmmss, adds nine hours carrying into day, month and year, and returns the
     * fields as digits followed by 'Z'.
     */
    private byte[] formatDate(byte[] dateBytes) {
        String rawDate = new String(dateBytes);

        int year = Integer.parseInt(ColumnReader.decode("") + rawDate.substring(0, 2));
        int month = Integer.parseInt(rawDate.substring(2, 4));
        int day = Integer.parseInt(rawDate.substring(4, 6));
        int hour = Integer.parseInt(rawDate.substring(6, 8));
        int minute = Integer.parseInt(rawDate.substring(8, 10));
        int second = Integer.parseInt(rawDate.substring(10, 12));
        int carry = 0;

        // shift by nine hours
        hour = hour + 9;

        // Example: hour 20 becomes 29, then 5 with one day carried.
        if (hour >= 24) {
            hour = hour - 24;
            carry = 1;
        }

        int maxDays = 0;

        // The month length decides when a carried day rolls over into the next month.
        if (month == 1 || month == 3 || month == 5 || month == 7 ||
                month == 8 || month == 10 || month == 12) {
            maxDays = 31;
        } else if (month == 2) {
            // The test gives 29 days exactly for Gregorian leap years: divisible by 4 but not by
            // 100, or divisible by 400.
            if ((year % 4 != 0 || year % 100 != 0 || year % 400 != 0)
                    && (year % 4 == 0 && year % 100 == 0 || year % 4 != 0)) {
                maxDays = 28;
            } else {
                maxDays = 29;
            }
        } else {
            maxDays = 30;
        }

        day = day + carry;
        carry = 0;

        // Day 31 in a 31-day month plus a carried day gives 32, which becomes day 1 with one month
        // carried.
        if (day - maxDays > 0) {
            day = day - maxDays;
            carry = 1;
        }

        month = month + carry;
        carry = 0;

        // Month 13 only arises from a carry out of December, so it resets to 1 and carries one
        // year.
        if (month - 12 > 0) {
            month = 1;
            carry = 1;
        }

        year = year + carry;
        // Only the last two year digits are kept, matching the two-digit input layout.
        year %= 100;
        String convertedDate = Integer.toString(year);

        if (convertedDate.length() == 1) {
            convertedDate = "" + convertedDate;
        }

        String convertedMonth = Integer.toString(month);

        if (convertedMonth.length() == 1) {
            convertedMonth = "" + convertedMonth;
        }

        String convertedDay = Integer.toString(day);

        if (convertedDay.length() == 1) {
            convertedDay = "" + convertedDay;
        }

        String convertedHour = Integer.toString(hour);

        if (convertedHour.length() == 1) {
            convertedHour = "" + convertedHour;
        }

        String convertedMinute = Integer.toString(minute);
        if (convertedMinute.length() == 1) {
            convertedMinute = "" + convertedMinute;
        }

        String convertedSecond = Integer.toString(second);
        if (convertedSecond.length() == 1) {
            convertedSecond = "" + convertedSecond;
        }

        return (convertedDate +
                convertedMonth +
                convertedDay +
                convertedHour +
                convertedMinute +
                convertedSecond + 'Z').getBytes();
    }

    /**
     * G, decode and stringFromJNI each return their argument unchanged.
     */
    public static String G(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String stringFromJNI(String s) {
        return s;
    }
}
