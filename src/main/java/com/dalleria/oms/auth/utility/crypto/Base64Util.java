/*
 * Converts between raw bytes and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+' and
 * '/', with '=' padding. encode looks up ENCODE_TABLE, while decode and decodeString share
 * DECODE_TABLE, which the static block fills when the class loads. Both decoders expect padded
 * input whose length is a multiple of four. They run a loop over every four-character group except
 * the last, then decode that final group separately according to how many '=' it ends with.
 */
package com.dalleria.oms.auth.utility.crypto;

public class Base64Util {

	private static final byte[] ENCODE_TABLE = new byte[] { 'A', 'B', 'C', 'D', 'E', 'F',
		'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
		'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
		'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
		't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', '+', '/' };

    /**
     * Indexed by character code 0–127. Characters outside the alphabet, '=' included, keep the
     * value 0. A code of 128 or more, or a negative byte from decode, raises
     * ArrayIndexOutOfBoundsException.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        // build the decode table
        for (int i = 'A'; i <= 'Z'; i++) {
            // Values are the alphabet positions: 'A'..'Z' map to 0–25, lowercase letters to 26–51,
            // digits to 52–61, and '+' and '/' to 62 and 63, so decoding inverts ENCODE_TABLE.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Encode data into base64 encoded text.
     *
     * @param data The data bytes to be encoded.
     * @return A new byte array containing the encoded text.
     */
    public static byte[] encode(final byte[] data) {
    	byte[] bytes;
        // Output has four characters per started three-byte group: 6 bytes give 8, 5 bytes give
        // 4*(1+1) = 8, and empty input gives an empty array.
        int modulus = data.length % 3;
        if (modulus == 0) {
            bytes = new byte[(4 * data.length) / 3];
        } else {
            bytes = new byte[4 * ((data.length / 3) + 1)];
        }

        // Only whole three-byte groups go through the loop; the 1 or 2 leftover bytes are encoded
        // and padded in the switch below.
        int dataLength = (data.length - modulus);
        int a1;
        int a2;
        int a3;

        for (int i = 0, j = 0; i < dataLength; i += 3, j += 4) {
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // Each 24-bit group splits into four 6-bit indexes. The & 0xff above keeps the sign
            // extension of negative bytes out of the high bits, and & 0x3f keeps each index within
            // 0–63.
            bytes[j] = ENCODE_TABLE[(a1 >>> 2) & 0x3f];
            bytes[j + 1] = ENCODE_TABLE[((a1 << 4) | (a2 >>> 4)) & 0x3f];
            bytes[j + 2] = ENCODE_TABLE[((a2 << 2) | (a3 >>> 6)) & 0x3f];
            bytes[j + 3] = ENCODE_TABLE[a3 & 0x3f];
        }

        int b1;
        int b2;
        int b3;
        int d1;
        int d2;

        switch (modulus) {
        case 0: /* nothing left to do */
            break;
        case 1:
            d1 = data[data.length - 1] & 0xff;
            b1 = (d1 >>> 2) & 0x3f;
            b2 = (d1 << 4) & 0x3f;

            bytes[bytes.length - 4] = ENCODE_TABLE[b1];
            bytes[bytes.length - 3] = ENCODE_TABLE[b2];
            bytes[bytes.length - 2] = (byte) '=';
            bytes[bytes.length - 1] = (byte) '=';
            break;
        // Example: "Ma" (0x4D, 0x61) gives indexes 19, ((0x4D<<4)|6)&0x3f = 22 and (0x61<<2)&0x3f
        // = 4, which encode as "TWE=".
        case 2:
            d1 = data[data.length - 2] & 0xff;
            d2 = data[data.length - 1] & 0xff;

            b1 = (d1 >>> 2) & 0x3f;
            b2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
            b3 = (d2 << 2) & 0x3f;

            bytes[bytes.length - 4] = ENCODE_TABLE[b1];
            bytes[bytes.length - 3] = ENCODE_TABLE[b2];
            bytes[bytes.length - 2] = ENCODE_TABLE[b3];
            bytes[bytes.length - 1] = (byte) '=';
            break;
        }

        return bytes;
    }


    /**
     * Decode base 64 encoded byte data.
     *
     * @param data The byte array containing the base 64 encoded data.
     * @return A new byte array containing the decoded bytes.
     */
    public static byte[] decode(final byte[] data) {
    	byte[] bytes;
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        // Output size is three bytes per group, minus one per trailing '='. "TWE=" has one '=', so
        // it decodes to (1-1)*3+2 = 2 bytes. Input shorter than two bytes throws on this index.
        if (data[data.length - 2] == '=') {
            bytes = new byte[(((data.length / 4) - 1) * 3) + 1];
        } else if (data[data.length - 1] == '=') {
            bytes = new byte[(((data.length / 4) - 1) * 3) + 2];
        } else {
            bytes = new byte[((data.length / 4) * 3)];
        }

        // Stops before the last group, which the branches below decode according to its padding.
        for (int i = 0, j = 0; i < (data.length - 4); i += 4, j += 3) {
            b1 = DECODE_TABLE[data[i]];
            b2 = DECODE_TABLE[data[i + 1]];
            b3 = DECODE_TABLE[data[i + 2]];
            b4 = DECODE_TABLE[data[i + 3]];

            // Decoded values are 0–63, so the right shifts bring in no sign bits, and the byte
            // casts drop any bits shifted past the low eight.
            bytes[j] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[j + 1] = (byte) ((b2 << 4) | (b3 >> 2));
            bytes[j + 2] = (byte) (b4 | (b3 << 6));
        }

        if (data[data.length - 2] == '=') {
            b1 = DECODE_TABLE[data[data.length - 4]];
            b2 = DECODE_TABLE[data[data.length - 3]];

            bytes[bytes.length - 1] = (byte) ((b1 << 2) | (b2 >> 4));
        } else if (data[data.length - 1] == '=') {
            b1 = DECODE_TABLE[data[data.length - 4]];
            b2 = DECODE_TABLE[data[data.length - 3]];
            b3 = DECODE_TABLE[data[data.length - 2]];

            bytes[bytes.length - 2] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 1] = (byte) ((b2 << 4) | (b3 >> 2));
        } else {
            b1 = DECODE_TABLE[data[data.length - 4]];
            b2 = DECODE_TABLE[data[data.length - 3]];
            b3 = DECODE_TABLE[data[data.length - 2]];
            b4 = DECODE_TABLE[data[data.length - 1]];

            bytes[bytes.length - 3] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 2] = (byte) ((b2 << 4) | (b3 >> 2));
            bytes[bytes.length - 1] = (byte) (b4 | (b3 << 6));
        }

        return bytes;
    }

    /**
     * Same algorithm as decode, but it reads chars from a String; output sizes and padding
     * handling match. An input shorter than two characters throws StringIndexOutOfBoundsException
     * on the first charAt.
     */
    public static byte[] decodeString(final String data) {
        byte[] bytes;
        byte b1;
        byte b2;
        byte b3;
        byte b4;

        if (data.charAt(data.length() - 2) == '=') {
            bytes = new byte[(((data.length() / 4) - 1) * 3) + 1];
        } else if (data.charAt(data.length() - 1) == '=') {
            bytes = new byte[(((data.length() / 4) - 1) * 3) + 2];
        } else {
            bytes = new byte[((data.length() / 4) * 3)];
        }

        for (int i = 0, j = 0; i < (data.length() - 4); i += 4, j += 3) {
            b1 = DECODE_TABLE[data.charAt(i)];
            b2 = DECODE_TABLE[data.charAt(i + 1)];
            b3 = DECODE_TABLE[data.charAt(i + 2)];
            b4 = DECODE_TABLE[data.charAt(i + 3)];

            bytes[j] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[j + 1] = (byte) ((b2 << 4) | (b3 >> 2));
            bytes[j + 2] = (byte) ((b3 << 6) | b4);
        }

        if (data.charAt(data.length() - 2) == '=') {
            b1 = DECODE_TABLE[data.charAt(data.length() - 4)];
            b2 = DECODE_TABLE[data.charAt(data.length() - 3)];

            bytes[bytes.length - 1] = (byte) ((b1 << 2) | (b2 >> 4));
        } else if (data.charAt(data.length() - 1) == '=') {
            b1 = DECODE_TABLE[data.charAt(data.length() - 4)];
            b2 = DECODE_TABLE[data.charAt(data.length() - 3)];
            b3 = DECODE_TABLE[data.charAt(data.length() - 2)];

            bytes[bytes.length - 2] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 1] = (byte) ((b2 << 4) | (b3 >> 2));
        } else {
            b1 = DECODE_TABLE[data.charAt(data.length() - 4)];
            b2 = DECODE_TABLE[data.charAt(data.length() - 3)];
            b3 = DECODE_TABLE[data.charAt(data.length() - 2)];
            b4 = DECODE_TABLE[data.charAt(data.length() - 1)];

            bytes[bytes.length - 3] = (byte) ((b1 << 2) | (b2 >> 4));
            bytes[bytes.length - 2] = (byte) ((b2 << 4) | (b3 >> 2));
            bytes[bytes.length - 1] = (byte) ((b3 << 6) | b4);
        }
        return bytes;

    }
}
