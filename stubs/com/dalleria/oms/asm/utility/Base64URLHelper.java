// Stand-in for a class of the vendor ASM utility package (no file in the first commit): Base64 URL-safe
// decoding of key ids and transactions.
package com.dalleria.oms.asm.utility;

import android.util.Base64;

public class Base64URLHelper {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, FLAGS);
    }

    public static byte[] decode(byte[] data) {
        return data == null ? null : Base64.decode(data, FLAGS);
    }
}
