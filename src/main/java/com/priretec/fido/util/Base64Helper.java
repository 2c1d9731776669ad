/*
 * Base64 wrappers that use the standard alphabet, plus a character-wise XOR transform.
 */
package com.priretec.fido.util;

public class Base64Helper {

	public static byte[] decode(byte[] data) {
		return Base642.decode(data, Base642.NONE);
	}

    public static byte[] encode(String data) {
        return Base642.decode(data, Base642.NONE);
    }

	public static byte[] encodeBytes(byte[] m) {
		return Base642.encode(m, Base642.NO_WRAP);
	}

	public static String encodeToString(byte[] plain) {
		String r = Base642.encodeToString(plain, Base642.NO_WRAP);
		return r;
	}

    /**
     * Going from the last character backward, characters are XORed alternately with 0x73 and 0x11;
     * for length 3, indexes 2 and 0 use 0x73 and index 1 uses 0x11, and running it twice restores
     * the input.
     */
    public static String xorTransform(String value) {
        char[] buffer = new char[value.length()];

        for (int i=value.length()-1; i>=0; ) {
            buffer[i] = (char) (value.charAt(i--) ^ 0x73);
            if (i < 0) break;
            buffer[i] = (char) (value.charAt(i--) ^ 0x11);
        }

        return new String(buffer);
    }

}
