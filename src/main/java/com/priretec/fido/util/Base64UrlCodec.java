package com.priretec.fido.util;

/** base64url without padding or line breaks */
public class Base64UrlCodec {
    private static final int FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING;

    public static byte[] decode(String data) {
        return data == null ? null : android.util.Base64.decode(data, FLAGS);
    }

    public static String encodeToString(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, FLAGS);
    }
}
