package com.selvetra.ks;

/**
 * PEM 텍스트와 DER 바이트 사이의 변환.
 */
public final class KSPem {
    private KSPem() {
    }

    public static String encode(String type, byte[] der) {
        String label = type == null || type.length() == 0 ? "CERTIFICATE" : type;
        StringBuilder sb = new StringBuilder("-----BEGIN ").append(label).append("-----\n");
        String body = android.util.Base64.encodeToString(der, android.util.Base64.NO_WRAP);
        for (int i = 0; i < body.length(); i += 64) {
            sb.append(body, i, Math.min(body.length(), i + 64)).append('\n');
        }
        return sb.append("-----END ").append(label).append("-----\n").toString();
    }

    public static byte[] decode(String pem) {
        String body = pem.replaceAll("-----(BEGIN|END)[^-]*-----", "").replaceAll("\\s", "");
        return android.util.Base64.decode(body, android.util.Base64.DEFAULT);
    }
}
