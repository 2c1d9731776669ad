/*
 * Base64 wrappers for the URL-safe alphabet; the byte and string encoders also drop padding and
 * line breaks.
 */
package com.priretec.fido.util;

public class Base64Variant {

	public static byte[] decodeLineBreaks(byte[] data) {
		return Base642.decode(data, Base642.URL_SAFE);
	}

	public static byte[] encodeLineBreaks(String data) {
		return Base642.decode(data, Base642.URL_SAFE);
	}

	public static byte[] encodeWrapped(byte[] data) {
		return Base642.encode(data, Base642.NO_PADDING | Base642.NO_WRAP | Base642.URL_SAFE);
	}

	public static String encodeWrappedToString(byte[] data) {
		return Base642.encodeToString(data, Base642.NO_PADDING | Base642.NO_WRAP | Base642.URL_SAFE);
	}
}
