/*
 * Decodes a DER distinguished name: a sequence of sets, each holding one attribute sequence whose
 * type bytes are matched against the country, organization, organizational-unit and common-name
 * constants. The constructor reads the outer sequence and hands its content to parseAll, which
 * calls parseItem once per set. It then records the total encoded size for getLength and calls
 * buildEncoded to join the captured values into one comma-separated byte string. Unknown attribute
 * types are stepped over. Organizational-unit values collect in items, and each of the other three
 * fields keeps only the last value seen.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.tlv.TlvDecoder;
import com.dalleria.oms.asm.command.DeregisterIn;

public class ContentParser {

    /**
     * Full encoded size of the name, header included, measured from the constructor's offset.
     */
    int length;
    ConstantTimeCompare reader = new ConstantTimeCompare();

    byte[] encoded = null;
    byte[] commonName = null;
    public static final int MAX_ITEMS = 10;
    byte[][] items = new byte[MAX_ITEMS][];
    byte[] organization = null;
    byte[] country = null;
    int itemCount = 0;

    public ContentParser(byte[] buffer, int offset) throws CryptoException {
        TagHeader seqHeader = reader.readSequence(buffer, offset);
        int sequenceLength = seqHeader.length;
        int position = offset + seqHeader.consumed;

        int consumed = parseAll(buffer, position, sequenceLength);
        setLength(position + consumed - offset);

        buildEncoded();
    }

    /**
     * Always parses at least one set, then continues until the bytes used reach totalLength; two
     * 13-byte sets in 26 bytes of content stop after the second.
     */
    public int parseAll(byte[] buffer, int offset, int totalLength) throws CryptoException {
        int consumed = 0;
        while (true) {
            consumed += parseItem(buffer, offset + consumed);
            if (consumed >= totalLength || consumed < 0) {
                break;
            }
        }
        return consumed;
    }

    public int parseItem(byte[] buffer, int offset) throws CryptoException {
        TagHeader itemHeader = reader.readSet(buffer, offset);
        int itemStart = offset + itemHeader.consumed;
        // Size of the whole set, returned when the attribute is skipped.
        int itemLength = itemHeader.consumed + itemHeader.length;

        TagHeader nameHeader = reader.readSequence(buffer, itemStart);
        int nameStart = itemStart + nameHeader.consumed;

        int matchCountry = reader.compare(Constants2.OID_COUNTRY, 0, buffer, nameStart, Constants2.OID_COUNTRY.length);
        if (matchCountry == 0) {
            nameStart += Constants2.OID_COUNTRY.length;
            country = readOctets(buffer, nameStart);
            // After the type bytes come the string's tag byte and one length byte, hence the extra
            // 2.
            nameStart += 2 + country.length;
        } else {
            int matchOrganization = reader.compare(Constants2.OID_ORGANIZATION, 0, buffer, nameStart,
                    Constants2.OID_ORGANIZATION.length);
            if (matchOrganization == 0) {
                nameStart += Constants2.OID_ORGANIZATION.length;
                organization = readOctets(buffer, nameStart);
                nameStart += 2 + organization.length;
            } else {
                int matchOrgUnit = reader.compare(Constants2.OID_ORG_UNIT, 0, buffer, nameStart,
                        Constants2.OID_ORG_UNIT.length);
                if (matchOrgUnit == 0) {
                    nameStart += Constants2.OID_ORG_UNIT.length;
                    items[itemCount] = readOctets(buffer, nameStart);
                    nameStart += 2 + items[itemCount].length;
                    itemCount++;
                    // The check runs after storing, so the tenth unit is stored and then rejected;
                    // at most nine are accepted.
                    if (itemCount >= MAX_ITEMS) {
                        throw new CryptoException(DeregisterIn.decode(""));
                    }
                } else {
                    int matchCommonName = reader.compare(Constants2.OID_COMMON_NAME, 0, buffer, nameStart,
                            Constants2.OID_COMMON_NAME.length);
                    if (matchCommonName != 0) {
                        // unknown attribute: skip the whole item
                        return itemLength;
                    }
                    nameStart += Constants2.OID_COMMON_NAME.length;
                    commonName = readOctets(buffer, nameStart);
                    nameStart += 2 + commonName.length;
                }
            }
        }

        // For known attributes the count runs from the set's start to the end of its string value.
        return nameStart - offset;
    }

    public byte[] readOctets(byte[] buffer, int offset) throws CryptoException {
        byte tag = buffer[offset];
        offset++;

        // PrintableString or UTF8String
        if (tag != 19 && tag != 12) {
            throw new CryptoException(TlvDecoder.decodeText(""));
        }

        // One-byte length form only, so values must be shorter than 128 bytes.
        byte length = buffer[offset];
        offset++;

        byte[] octets = new byte[length];
        System.arraycopy(buffer, offset, octets, 0, length);

        return octets;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public byte[] getCommonName() {
        return commonName;
    }

    public byte[][] getItems() {
        return items;
    }

    public byte[] getOrganization() {
        return organization;
    }

    public byte[] getCountry() {
        return country;
    }

    /**
     * Order is common name, each unit in order, organization, country, each preceded by a decoded
     * label and separated by commas; common name, organization and country must all have been
     * found, since each is passed to new String.
     */
    public void buildEncoded() throws CryptoException {
        StringBuffer sb = new StringBuffer();
        sb.append(TlvDecoder.decodeText(""));
        sb.append(new String(commonName));
        sb.append(',');

        for (int i = 0; i < itemCount; i++) {
            sb.append(DeregisterIn.decode(""));
            sb.append(new String(items[i]));
            sb.append(',');
        }

        sb.append(TlvDecoder.decodeText(""));

        sb.append(new String(organization));
        sb.append(',');
        sb.append(DeregisterIn.decode(""));
        sb.append(new String(country));
        this.encoded = sb.toString().getBytes();
    }

    // reverses the alternating two-key XOR applied to obfuscated strings
    public static String unscramble(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int i = length - 1;
        // As in the other unscramble, keys alternate backwards from the last character, which
        // always takes 0x7a.
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x7a);

            i--;

            if (i < 0) {
                break;
            }

            chars[i] = (char) (s.charAt(i) ^ 0x19);
            i--;
        }

        return new String(chars);
    }
}
