// Stand-in for a class of the vendor common library (no file in the first commit): base64url codec.
package com.dalleria.common.util;

import android.util.Base64;

public class OPBase64URLHelper {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encodeToString(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, FLAGS);
    }
}
