package app.cert;

import android.util.Base64;

/**
 * 바이트를 Base64 문자열로 만든다.
 */
class EncodeUtil {
    static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
