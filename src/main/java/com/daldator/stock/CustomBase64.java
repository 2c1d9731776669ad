package com.daldator.stock;

import android.util.Base64;

/**
 * Base64 text of the data exchanged with the companion service (standard alphabet, no line breaks);
 * null in, null out.
 */
public class CustomBase64 {

	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
	}
}
