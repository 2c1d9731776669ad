package com.alnolia.util;

/**
 * Stand-in for the OTP card SDK's hex codec (com.alnolia.util, outside code): hex text to bytes and back.
 */
public class HexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static byte[] decode(String hex) {
        String s = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(out);
    }
}
