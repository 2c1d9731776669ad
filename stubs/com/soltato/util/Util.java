package com.soltato.util;

import java.util.Arrays;

/** Stand-in for the soltato library's utilities (outside code). */
public final class Util {
    private Util() {
    }

    public static String dumpByteArray(String title, byte[] data) {
        StringBuilder sb = new StringBuilder(title == null ? "" : title).append(':');
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format(" %02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
