package com.dalleria.oms.auth.utility.crypto;

/**
 * DER reader of the certificate / key-block parsers, with a constant-time byte comparison.
 */
public class ConstantTimeCompare {

    /**
     * Compares {@code len} bytes of a at aOff with b at bOff without early exit.
     * @return 0 when equal
     */
    public int compare(byte[] a, int aOff, byte[] b, int bOff, int len) {
        if (a == null || b == null || aOff < 0 || bOff < 0 || aOff + len > a.length || bOff + len > b.length) {
            return -1;
        }
        int diff = 0;
        for (int i = 0; i < len; i++) {
            diff |= a[aOff + i] ^ b[bOff + i];
        }
        return diff == 0 ? 0 : 1;
    }

    /** 0 when a and b hold the same bytes */
    public int compare(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length) {
            return -1;
        }
        return compare(a, 0, b, 0, a.length);
    }

    public int compareRange(byte[] a, int aOff, byte[] b, int bOff, int len) {
        return compare(a, aOff, b, bOff, len);
    }

    /** tag and length of the element at offset; consumed = header bytes */
    public TagHeader readHeader(byte[] buf, int offset) throws CryptoException {
        if (buf == null || offset < 0 || offset + 2 > buf.length) {
            throw new CryptoException("truncated element");
        }
        TagHeader h = new TagHeader();
        h.tag = buf[offset] & 0xFF;
        h.tagNumber = h.tag & 0x1F;
        h.flags = h.tag & 0xE0;
        int pos = offset + 1;
        int first = buf[pos++] & 0xFF;
        int len;
        if (first < 0x80) {
            len = first;
        } else {
            int count = first & 0x7F;
            if (count == 0 || count > 4 || pos + count > buf.length) {
                throw new CryptoException("bad length");
            }
            len = 0;
            for (int i = 0; i < count; i++) {
                len = (len << 8) | (buf[pos++] & 0xFF);
            }
        }
        if (len < 0 || pos + len > buf.length) {
            throw new CryptoException("truncated element");
        }
        h.headerLength = pos - offset;
        h.consumed = h.headerLength;
        h.length = len;
        h.contentLength = len;
        h.valueLength = len;
        return h;
    }

    private TagHeader readConstructed(byte[] buf, int offset, int tag) throws CryptoException {
        TagHeader h = readHeader(buf, offset);
        if (h.tag != tag) {
            throw new CryptoException("unexpected tag " + h.tag);
        }
        return h;
    }

    /** primitive element: consumed / headerLength = whole element, value = content */
    private TagHeader readPrimitive(byte[] buf, int offset, int tag) throws CryptoException {
        TagHeader h = readHeader(buf, offset);
        if (tag >= 0 && h.tag != tag) {
            throw new CryptoException("unexpected tag " + h.tag);
        }
        h.value = new byte[h.length];
        System.arraycopy(buf, offset + h.headerLength, h.value, 0, h.length);
        h.headerLength += h.length;
        h.consumed = h.headerLength;
        return h;
    }

    public TagHeader readSequence(byte[] buf, int offset) throws CryptoException {
        return readConstructed(buf, offset, 0x30);
    }

    public TagHeader readSet(byte[] buf, int offset) throws CryptoException {
        return readConstructed(buf, offset, 0x31);
    }

    /** context-specific constructed element [n]; tagNumber = n */
    public TagHeader readTagged(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readHeader(buf, offset);
        if ((h.tag & 0xE0) != 0xA0) {
            throw new CryptoException("unexpected tag " + h.tag);
        }
        return h;
    }

    public TagHeader readInteger(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readPrimitive(buf, offset, 0x02);
        int v = 0;
        for (byte b : h.value) {
            v = (v << 8) | (b & 0xFF);
        }
        h.intValue = v;
        return h;
    }

    /** BIT STRING; value = the bits without the unused-bits byte */
    public TagHeader readBitString(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readPrimitive(buf, offset, 0x03);
        if (h.value.length == 0) {
            throw new CryptoException("empty bit string");
        }
        byte[] bits = new byte[h.value.length - 1];
        System.arraycopy(h.value, 1, bits, 0, bits.length);
        h.value = bits;
        h.length = bits.length;
        h.valueLength = bits.length;
        return h;
    }

    /** any primitive element */
    public TagHeader readBytes(byte[] buf, int offset) throws CryptoException {
        return readPrimitive(buf, offset, -1);
    }

    /** BOOLEAN; flag = its value */
    public TagHeader readFlagged(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readPrimitive(buf, offset, 0x01);
        h.flag = h.value.length > 0 && h.value[0] != 0;
        return h;
    }

    /** OCTET STRING */
    public TagHeader readOctetHeader(byte[] buf, int offset) throws CryptoException {
        return readPrimitive(buf, offset, 0x04);
    }

    /** any primitive string element */
    public TagHeader readStringHeader(byte[] buf, int offset) throws CryptoException {
        return readPrimitive(buf, offset, -1);
    }

    public int tagOf(byte b) {
        return b & 0xFF;
    }

    /** any primitive element (an OBJECT IDENTIFIER, a string...) */
    public TagHeader readValue(byte[] buf, int offset) throws CryptoException {
        return readPrimitive(buf, offset, -1);
    }

    public TagHeader readInt(byte[] buf, int offset) throws CryptoException {
        return readInteger(buf, offset);
    }

    /** tag, DER length, content */
    public byte[] encode(int tag, byte[] content) {
        int len = content.length;
        int lenBytes = len < 0x80 ? 0 : len < 0x100 ? 1 : len < 0x10000 ? 2 : len < 0x1000000 ? 3 : 4;
        byte[] out = new byte[2 + lenBytes + len];
        out[0] = (byte) tag;
        if (lenBytes == 0) {
            out[1] = (byte) len;
        } else {
            out[1] = (byte) (0x80 | lenBytes);
            for (int i = 0; i < lenBytes; i++) {
                out[2 + i] = (byte) (len >>> (8 * (lenBytes - 1 - i)));
            }
        }
        System.arraycopy(content, 0, out, 2 + lenBytes, len);
        return out;
    }

    /** SEQUENCE of the given encoded elements */
    public byte[] wrapTlv(byte[] content) {
        return encode(0x30, content);
    }

    public byte[] encodeBytes(byte[] octets) {
        return encode(0x04, octets);
    }

    public byte[] encodeInt(int value) {
        return encode(0x02, java.math.BigInteger.valueOf(value).toByteArray());
    }

    public int matchBytes(byte[] a, int aOff, byte[] b, int bOff, int len) {
        return compare(a, aOff, b, bOff, len);
    }

    /** tag and length only (any element); flags 0 for a definite length */
    public TagHeader readOctets(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readHeader(buf, offset);
        h.flags = 0;
        return h;
    }

    public TagHeader readSequenceHeader(byte[] buf, int offset) throws CryptoException {
        return readHeader(buf, offset);
    }

    /** a small INTEGER (a version): tag = its value, headerLength = the whole element */
    public TagHeader readRawHeader(byte[] buf, int offset) throws CryptoException {
        TagHeader h = readInteger(buf, offset);
        h.tag = h.intValue;
        return h;
    }

    public byte[] encodeSequence(byte[] content) {
        return encode(0x30, content);
    }

    /** SET OF the given encoded elements */
    public byte[] wrapBitString(byte[] content) {
        return encode(0x31, content);
    }

    public byte[] encodeOctets(byte[] octets) {
        return encode(0x04, octets);
    }

    /** context-specific constructed [tag] */
    public byte[] encodeTagged(byte[] content, byte tag) {
        return encode(0xA0 | tag, content);
    }

    /** context-specific primitive [tag] */
    public byte[] encodeImplicit(byte[] content, byte tag) {
        return encode(0x80 | tag, content);
    }
}
