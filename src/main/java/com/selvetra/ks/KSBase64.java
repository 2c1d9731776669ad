/*
 * Converts bytes to and from a text form of 4 symbols per 3 bytes, with padding, using
 * encodingTable for output and decodeTable, filled once in the static block, for input. The two
 * decode overloads run the same algorithm, one over raw bytes and one over a String. Only the
 * String overload turns index errors from malformed input into a null result, and all three
 * methods return null for empty input.
 */
package com.selvetra.ks;


public final class KSBase64 {

    /**
     * Indexed by a 6-bit value from 0 to 63 taken from the input bits.
     */
    public static final byte[] encodingTable = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
            83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
            113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    /**
     * Covers codes 0 to 127. Entries not set in the static block stay 0, including the padding
     * code 61, and codes of 128 or more, or negative bytes, index outside the array.
     */
    private static final byte[] decodeTable = new byte[128];

    static {
        // Letters and digits fill values 0 to 61 in order; the assignments at indices 43 and 47
        // supply 62 and 63.
        for (int i = 'A'; i <= 'Z'; i++) {
            KSBase64.decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            KSBase64.decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            KSBase64.decodeTable[i] = (byte) (i - '0' + 52);
        }
        KSBase64.decodeTable[43] = 62;
        KSBase64.decodeTable[47] = 63;
    }

    public static byte[] encode(byte[] data) {
        if (data.length < 0 || data.length == 0) {
            return null;
        }
        // Output is 4*ceil(n/3) bytes: n=6 gives 8, and n=7 and n=8 both give 12.
        int modulus = data.length % 3;

        byte[] object;
        if (modulus == 0) {
            object = new byte[4 * data.length / 3];
        } else {
            object = new byte[4 * (data.length / 3 + 1)];
        }
        // The loop covers only whole 3-byte groups; the 1 or 2 leftover bytes go to the switch,
        // which writes the final 4 slots.
        int dataLength = data.length - modulus;
        int a1;
        int a2;
        int a3;
        for (int v1 = 0, v2 = 0; v1 < dataLength; v1 += 3, v2 += 4) {
            // Masking with 0xFF turns signed bytes into 0 to 255, so the unsigned shifts below
            // take the intended bits.
            a1 = data[v1] & 0xFF;
            a2 = data[v1 + 1] & 0xFF;
            a3 = data[v1 + 2] & 0xFF;
            // Each group's 24 bits split into four 6-bit indices: the top 6 bits of a1; the low 2
            // of a1 with the top 4 of a2; the low 4 of a2 with the top 2 of a3; and the low 6 of
            // a3. The & 0x3F drops the higher bits that the left shifts carry up.
            object[v2] = KSBase64.encodingTable[a1 >>> 2 & 0x3F];
            object[v2 + 1] = KSBase64.encodingTable[(a1 << 4 | a2 >>> 4) & 0x3F];
            object[v2 + 2] = KSBase64.encodingTable[(a2 << 2 | a3 >>> 6) & 0x3F];
            object[v2 + 3] = KSBase64.encodingTable[a3 & 0x3F];
        }
        switch (modulus) {
            case 0:
                break;

            // One leftover byte yields two symbols, its top 6 bits and then its low 2 bits shifted
            // up with zero fill, followed by two padding bytes of 61.
            case 1:
                a1 = data[data.length - 1] & 0xFF;
                object[object.length - 4] = KSBase64.encodingTable[a1 >>> 2 & 0x3F];
                object[object.length - 3] = KSBase64.encodingTable[a1 << 4 & 0x3F];
                object[object.length - 2] = 61;
                object[object.length - 1] = 61;
                break;

            // Two leftover bytes give 16 bits, enough for three symbols, so a single 61 pad
            // follows.
            case 2:
                a1 = data[data.length - 2] & 0xFF;
                a2 = data[data.length - 1] & 0xFF;
                object[object.length - 4] = KSBase64.encodingTable[a1 >>> 2 & 0x3F];
                object[object.length - 3] = KSBase64.encodingTable[(a1 << 4 | a2 >>> 4) & 0x3F];
                object[object.length - 2] = KSBase64.encodingTable[a2 << 2 & 0x3F];
                object[object.length - 1] = 61;
                break;
        }

        return object;
    }

    /**
     * The output size comes from the padding in the last two bytes, and the code assumes a length
     * that is a multiple of 4. A 1-byte input throws at data[data.length - 2], and bytes of 128 or
     * more are negative and throw ArrayIndexOutOfBoundsException in decodeTable.
     */
    public static byte[] decode(byte[] data) {
        if (data.length < 0 || data.length == 0) {
            return null;
        }
        byte[] bytes;
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        // Two pads mean the last quartet carries one byte, and one pad means it carries two. For 8
        // input bytes this gives 4, 5 or 6 output bytes.
        if (data[data.length - 2] == 61) {
            bytes = new byte[(data.length / 4 - 1) * 3 + 1];
        } else if (data[data.length - 1] == 61) {
            bytes = new byte[(data.length / 4 - 1) * 3 + 2];
        } else {
            bytes = new byte[data.length / 4 * 3];
        }

        // The bound length - 4 always leaves the last quartet to the tail branches below, even
        // when it has no padding; for 8 input bytes the loop runs once, at i=0.
        for (int i = 0, j = 0, n = data.length - 4; i < n; i += 4, j += 3) {
            b1 = KSBase64.decodeTable[data[i]];
            b2 = KSBase64.decodeTable[data[i + 1]];
            b3 = KSBase64.decodeTable[data[i + 2]];
            b4 = KSBase64.decodeTable[data[i + 3]];

            // Rejoins four 6-bit values into three bytes; the byte casts drop bits above 8, so b1
            // << 2 needs no mask.
            bytes[j] = (byte) (b1 << 2 | b2 >> 4);
            bytes[j + 1] = (byte) (b2 << 4 | b3 >> 2);
            bytes[j + 2] = (byte) (b3 << 6 | b4);
        }

        // Pad positions are never looked up, so the 0 entry for the padding code has no effect.
        if (data[data.length - 2] == 61) {
            b1 = KSBase64.decodeTable[data[data.length - 4]];
            b2 = KSBase64.decodeTable[data[data.length - 3]];

            bytes[bytes.length - 1] = (byte) (b1 << 2 | b2 >> 4);
        } else if (data[data.length - 1] == 61) {
            b1 = KSBase64.decodeTable[data[data.length - 4]];
            b2 = KSBase64.decodeTable[data[data.length - 3]];
            b3 = KSBase64.decodeTable[data[data.length - 2]];

            bytes[bytes.length - 2] = (byte) (b1 << 2 | b2 >> 4);
            bytes[bytes.length - 1] = (byte) (b2 << 4 | b3 >> 2);
        } else {
            b1 = KSBase64.decodeTable[data[data.length - 4]];
            b2 = KSBase64.decodeTable[data[data.length - 3]];
            b3 = KSBase64.decodeTable[data[data.length - 2]];
            b4 = KSBase64.decodeTable[data[data.length - 1]];

            bytes[bytes.length - 3] = (byte) (b1 << 2 | b2 >> 4);
            bytes[bytes.length - 2] = (byte) (b2 << 4 | b3 >> 2);
            bytes[bytes.length - 1] = (byte) (b3 << 6 | b4);
        }
        return bytes;
    }

    /**
     * Same algorithm as decode(byte[]) but over chars. An IndexOutOfBoundsException, from a
     * one-char string or a char of 128 or above, is caught and yields null.
     */
    public static byte[] decode(String encoded) {
        if (encoded.length() == 0 || encoded.length() < 0) {
            return null;
        }
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        try {
            byte[] bytes;

            // Same sizing rule as the byte overload: two pads add 1 byte for the last quartet, one
            // pad adds 2, and none adds 3.
            if (encoded.charAt(encoded.length() - 2) == '=') {
                bytes = new byte[(encoded.length() / 4 - 1) * 3 + 1];
            } else if (encoded.charAt(encoded.length() - 1) == '=') {
                bytes = new byte[(encoded.length() / 4 - 1) * 3 + 2];
            } else {
                bytes = new byte[encoded.length() / 4 * 3];
            }

            // Again stops one quartet short so the tail branch always handles the final four
            // chars.
            for (int i = 0, j = 0, n = encoded.length() - 4; i < n; i += 4, j += 3) {
                b1 = KSBase64.decodeTable[encoded.charAt(i)];
                b2 = KSBase64.decodeTable[encoded.charAt(i + 1)];
                b3 = KSBase64.decodeTable[encoded.charAt(i + 2)];
                b4 = KSBase64.decodeTable[encoded.charAt(i + 3)];

                bytes[j] = (byte) (b1 << 2 | b2 >> 4);
                bytes[j + 1] = (byte) (b2 << 4 | b3 >> 2);
                bytes[j + 2] = (byte) (b3 << 6 | b4);
            }

            if (encoded.charAt(encoded.length() - 2) == '=') {
                b1 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 4)];
                b2 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 3)];

                bytes[bytes.length - 1] = (byte) (b1 << 2 | b2 >> 4);
            } else if (encoded.charAt(encoded.length() - 1) == '=') {
                b1 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 4)];
                b2 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 3)];
                b3 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 2)];

                bytes[bytes.length - 2] = (byte) (b1 << 2 | b2 >> 4);
                bytes[bytes.length - 1] = (byte) (b2 << 4 | b3 >> 2);
            } else {
                b1 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 4)];
                b2 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 3)];
                b3 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 2)];
                b4 = KSBase64.decodeTable[encoded.charAt(encoded.length() - 1)];

                bytes[bytes.length - 3] = (byte) (b1 << 2 | b2 >> 4);
                bytes[bytes.length - 2] = (byte) (b2 << 4 | b3 >> 2);
                bytes[bytes.length - 1] = (byte) (b3 << 6 | b4);
            }
            return bytes;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
