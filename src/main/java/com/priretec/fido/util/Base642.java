/*
 * Encodes bytes to Base64 text and decodes it back, with bit flags choosing padding, line
 * wrapping, CRLF and the URL-safe alphabet. decode hands the whole input to a Decoder in one
 * finishing call and trims the result; encode computes the exact output length first so the
 * Encoder fills its buffer without a copy.
 */
package com.priretec.fido.util;

import com.dalleria.oms.asm.storage2.RecordEntry;
import com.dalleria.oms.auth.database.CertificateReader2;

import java.io.UnsupportedEncodingException;

class Base642 {
    /**
     * Flags are distinct bits meant to be combined with |, so NO_PADDING | NO_WRAP | URL_SAFE is
     * 11.
     */
    public static final int NONE	 = 0;

    public static final int NO_PADDING	 = 1;

    public static final int NO_WRAP	 = 2;

    public static final int CRLF	 = 4;

    public static final int URL_SAFE	 = 8;

    public static final int NO_CLOSE	 = 16;

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Four Base64 characters carry three bytes, so 8 input characters give a 6-byte buffer.
        Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException(CertificateReader2.decryptString(""));
        }
        // When the decoder wrote fewer bytes, for example 4 of 6, they are copied into an array of
        // exactly that length.
        if (decoder.position == decoder.buffer.length) {
            return decoder.buffer;
        }
        byte[] output = new byte[decoder.position];
        System.arraycopy(decoder.buffer, 0, output, 0, decoder.position);
        return output;
    }

    public static byte[] decode(String str, int flags) {
        return decode(str.getBytes(), flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Encoder encoder = new Encoder(flags, null);

        // Exact output size: full groups, the padded or partial tail, then line breaks
        int outputLen = len / 3 * 4;
        if (encoder.doPadding) {
            // For 10 bytes, 12 characters cover the first 9 bytes and the padded tail adds 4,
            // giving 16; unpadded the tail adds 2, giving 14.
            if (len % 3 > 0) {
                outputLen += 4;
            }
        } else {
            switch (len % 3) {
            case 1:
                outputLen += 2;
                break;
            case 2:
                outputLen += 3;
                break;
            }
        }
        if (encoder.doNewline && len > 0) {
            // One line terminator per 57 input bytes, which is 76 output characters: 100 bytes
            // give (99/57+1) = 2 lines, adding 2 bytes, or 4 with CR.
            outputLen += ((len - 1) / 57 + 1) * (encoder.doCr ? 2 : 1);
        }

        encoder.buffer = new byte[outputLen];
        encoder.process(input, offset, len, true);
        assert encoder.position == outputLen;
        return encoder.buffer;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            // UnsupportedEncodingException becomes an unchecked AssertionError, so callers need
            // not catch it.
            return new String(encode(input, flags), CertificateReader2.decryptString(""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), RecordEntry.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private Base642() { }

}
