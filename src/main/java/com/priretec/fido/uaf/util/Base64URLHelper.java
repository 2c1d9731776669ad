package com.priretec.fido.uaf.util;

import android.util.Base64;

/**
 * Base64 URL-safe (no padding, no wrap) encoding used by the UAF messages.
 */
public class Base64URLHelper {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, FLAGS);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, FLAGS);
    }
}
