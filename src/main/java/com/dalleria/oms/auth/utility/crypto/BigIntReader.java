/*
 * Reads a DER-encoded key structure: an outer sequence that must span the whole buffer, a leading
 * integer that is skipped, then eight integers stored in the public arrays modulus through
 * coefficient, in that order. parse walks the buffer with a single offset. For each integer,
 * readWords decodes the value into ints and leaves its word count in wordCount and its encoded
 * size in wordSize. parse copies those into the matching length field and uses them to advance
 * before the next call overwrites them. The no-argument constructor only allocates arrays of 65 or
 * 33 ints, while the buffer constructor parses at once.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.StringDecoderA;

public class BigIntReader {

    public int[] modulus;
    public int[] publicExponent;
    public int[] privateExponent;
    public int[] prime1;
    public int[] prime2;
    public int[] exponent1;
    public int[] exponent2;
    public int[] coefficient;

    /**
     * Scratch results of the latest readWords call; parse must read both before the next call
     * replaces them.
     */
    int wordCount;
    int wordSize;

    public int modulusLength;
    public int publicExponentLength;
    public int privateExponentLength;

    public int prime1Length;
    public int prime2Length;
    public int exponent1Length;

    public int exponent2Length;
    public int coefficientLength;

    /**
     * Limit on words per integer: 64 words of 4 bytes is 256 bytes, or 2048 bits.
     */
    public static final int MAX_WORDS = 64;

    public BigIntReader(byte[] buffer) throws CryptoException {
        parse(buffer);
    }

    public BigIntReader() {
        modulus = new int[65];
        publicExponent = new int[33];
        privateExponent = new int[65];
        prime1 = new int[33];
        prime2 = new int[33];
        exponent1 = new int[33];
        exponent2 = new int[33];
        coefficient = new int[33];
    }

    public void parse(byte[] buffer) throws CryptoException {
        ConstantTimeCompare reader = new ConstantTimeCompare();

        int bufferLength = 0;

        if (buffer == null) {
            throw new CryptoException(ContentParser.unscramble(""));
        }

        TagHeader outerHeader = reader.readSequence(buffer, 0);
        // For a sequence, consumed is the header size and length the content size, so their sum
        // must equal the buffer length; trailing or missing bytes are rejected.
        bufferLength = 0 + outerHeader.consumed + outerHeader.length;

        if (bufferLength != buffer.length) {
            throw new CryptoException(StringDecoderA.decode(""));
        }

        int offset = outerHeader.consumed;
        // skip the leading version integer
        TagHeader versionHeader = reader.readInteger(buffer, offset);
        offset = offset + versionHeader.consumed;

        modulus = readWords(buffer, offset);
        modulusLength = wordCount;
        offset = offset + wordSize;

        publicExponent = readWords(buffer, offset);
        publicExponentLength = wordCount;
        offset = offset + wordSize;

        privateExponent = readWords(buffer, offset);
        privateExponentLength = wordCount;
        offset = offset + wordSize;

        prime1 = readWords(buffer, offset);
        prime1Length = wordCount;
        offset = offset + wordSize;

        prime2 = readWords(buffer, offset);
        prime2Length = wordCount;
        offset = offset + wordSize;

        exponent1 = readWords(buffer, offset);
        exponent1Length = wordCount;
        offset = offset + wordSize;

        exponent2 = readWords(buffer, offset);
        exponent2Length = wordCount;
        offset = offset + wordSize;

        coefficient = readWords(buffer, offset);
        coefficientLength = wordCount;
        offset = offset + wordSize;
    }

    public int[] readWords(byte[] buffer, int offset) throws CryptoException {
        ConstantTimeCompare reader = new ConstantTimeCompare();

        TagHeader header = reader.readInteger(buffer, offset);
        int end = offset + header.consumed;
        int leadingZeros = 0;

        // Counts leading zero bytes of the integer value, such as the sign byte DER puts before a
        // value whose top bit is set.
        for (int i = 0;  header.value[i] == 0; i++) {
            leadingZeros++;

        }

        // Rounds the remaining bytes up to whole 4-byte words: a 129-byte value with one leading
        // zero gives (129 - 1 + 3) / 4 = 32.
        wordCount = (header.length - leadingZeros + 3) / 4;

        if (wordCount > MAX_WORDS) {
            throw new CryptoException(ContentParser.unscramble("") + wordCount);
        }

        // For integers, consumed covers the whole element, tag and length included, so this is how
        // far the caller must move to reach the next integer.
        wordSize = end - offset;

        return RsaCipher.bytesToIntsFrom(header.value, leadingZeros);
    }
}
