package com.soltato.util;

/** Stand-in for the soltato library's conversions (outside code): hex text to bytes. */
public final class Convert {
    private Convert() {
    }

    public static byte[] toByteArray(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
