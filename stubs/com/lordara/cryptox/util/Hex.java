package com.lordara.cryptox.util;

/**
 * Stand-in for the lordara crypto utility (outside code): a long as its 8 big-endian bytes.
 */
public final class Hex {
    private Hex() {
    }

    public static byte[] longToByteArray(long value) {
        byte[] out = new byte[8];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) value;
            value >>>= 8;
        }
        return out;
    }
}
