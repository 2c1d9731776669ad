// Stand-in for a class of the vendor common library (no file in the first commit): byte helpers.
package com.dalleria.common.util;

import java.util.Arrays;

public class OPByteUtils {

    /** wipes a buffer */
    public static void initByteArray(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }
}
