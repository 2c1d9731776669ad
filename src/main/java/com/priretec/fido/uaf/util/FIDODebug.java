package com.priretec.fido.uaf.util;

import java.util.Arrays;

/**
 * Null-safe field comparisons used by the assertions' equals().
 */
public class FIDODebug {

    public static boolean arraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean valuesEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean isEqual(byte[][] a, byte[][] b) {
        return Arrays.deepEquals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return valuesEqual(a, b);
    }
}
