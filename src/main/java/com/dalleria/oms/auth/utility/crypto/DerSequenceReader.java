/*
 * Parses a DER structure as soon as it is constructed: an outer sequence of elements, each
 * starting with an octet field copied into first and optionally followed by a nested list of
 * entries. Each entry holds an octet field copied into second, then either a tag-22 string copied
 * into oid or a tag-48 sequence that is skipped. Every parse method takes an absolute offset and
 * returns the width it covered, so the caller adds that width to its own position. Results stay in
 * the package fields, and totalLength records the bytes the outer sequence consumed.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.utility.ErrorText;

public class DerSequenceReader {
    /**
     * second and oid are overwritten by each entry, so after construction they hold the last
     * entry's values. oid keeps its earlier value, null at first, when an entry ends in a
     * sequence.
     */
    byte[] second;
    byte[] oid;
    byte[] first;
    int totalLength;
    public ConstantTimeCompare codec;

    public DerSequenceReader(byte[] data) throws CryptoException {
        this.codec = new ConstantTimeCompare();
        this.first = null;
        this.second = null;
        this.oid = null;
        // The constructor does all the parsing, so a malformed array throws CryptoException here
        // and no instance is produced.
        this.totalLength = this.parseSequence(data, 0);
    }

    /**
     * Parses elements one after another until the bytes consumed from offset reach the outer
     * header length plus its value length, then returns that count.
     */
    public int parseSequence(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int memberLength = header.valueLength;
        int position = offset + header.headerLength;

        int readBytes;
        do {
            int width = this.parseElement(data, position);
            position += width;
            // Widths are added to an int, so position turns negative only when the sum wraps past
            // the int range. The loop stops with an error rather than reading from a wrapped
            // offset.
            if (position < 0) {
                throw new CryptoException(ErrorText.text(""));
            }

            int consumed = position - offset;
            if (consumed >= header.headerLength + memberLength) {
                return consumed;
            }
        } while (true);
    }

    public int parseElement(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int memberLength = header.valueLength;
        int position = offset + header.headerLength;
        // If the octet field alone fills the element, the element has no nested entry list and its
        // width is returned at once.
        position += this.parseFirst(data, position);
        int consumed = position - offset;
        if (consumed >= header.headerLength + memberLength) {
            return consumed;
        } else {
            // The nested list's header is skipped, and entries are read until the consumed count
            // reaches the inner header length plus the outer value length.
            TagHeader innerHeader = this.codec.readHeader(data, position);
            position += innerHeader.headerLength;

            do {
                int width = this.parseTriple(data, position);
                position += width;
                if (position < 0) {
                    throw new CryptoException(ErrorText.text(""));
                }

                consumed = position - offset;
                if (consumed >= innerHeader.headerLength + memberLength) {
                    return consumed;
                }
            } while (true);
        }
    }

    public int parseFirst(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readOctetHeader(data, offset);
        // Copies only valueLength bytes of the returned value, so the field's length always equals
        // the declared length.
        this.first = new byte[header.valueLength];
        System.arraycopy(header.value, 0, this.first, 0, header.valueLength);
        return header.headerLength;
    }

    public int parseTriple(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int position = offset + header.headerLength;
        int width = this.parseSecond(data, position);
        position += width;
        width = this.parseOptionalOid(data, position);
        position += width;
        return position - offset;
    }

    public int parseSecond(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readOctetHeader(data, offset);
        this.second = new byte[header.valueLength];
        System.arraycopy(header.value, 0, this.second, 0, header.valueLength);
        return header.headerLength;
    }

    public int parseOptionalOid(byte[] data, int offset) throws CryptoException {
        // The tag byte chooses the branch: 22 is the DER IA5String tag and 48 the SEQUENCE tag.
        // Any other tag throws.
        int tag = this.codec.tagOf(data[offset]);
        int endOffset;
        if (tag == 22) {
            TagHeader header = this.codec.readStringHeader(data, offset);
            this.oid = new byte[header.valueLength];
            System.arraycopy(header.value, 0, this.oid, 0, header.valueLength);
            endOffset = offset + header.headerLength;
        } else {
            if (tag != 48) {
                throw new CryptoException(CertificateParser.unscramble(""));
            }

            // A sequence in this position is not parsed; its header and value are stepped over as
            // one block.
            TagHeader header = this.codec.readHeader(data, offset);
            int position = offset + header.headerLength;
            position += header.valueLength;
            endOffset = position;
        }

        return endOffset - offset;
    }
}
