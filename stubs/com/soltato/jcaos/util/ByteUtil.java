package com.soltato.jcaos.util;

import java.util.Arrays;

/** Stand-in for the jcaos byte utilities (outside code). */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
