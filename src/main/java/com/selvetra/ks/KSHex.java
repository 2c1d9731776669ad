package com.selvetra.ks;

/**
 * 바이트를 16진 문자열로.
 */
public final class KSHex {
    private KSHex() {
    }

    private static String encode(byte[] data, String format, String separator) {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format(format, data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String encodeLower(byte[] data) {
        return encode(data, "%02x", "");
    }

    public static String encodeUpper(byte[] data) {
        return encode(data, "%02X", "");
    }

    public static String encodeLowerSpace(byte[] data) {
        return encode(data, "%02x", " ");
    }
}
