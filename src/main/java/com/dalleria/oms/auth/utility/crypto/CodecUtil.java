package com.dalleria.oms.auth.utility.crypto;

import android.util.Base64;

/**
 * Text forms of key ids and keys (Base64 URL-safe, no padding / wrap).
 */
public class CodecUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, FLAGS);
    }

    /** decodes Base64 text held in bytes */
    public static byte[] decodeBytes(byte[] encoded) {
        return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT | Base64.URL_SAFE);
    }
}
