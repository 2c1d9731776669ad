package com.priretec.fido.codec;

public class ByteCodec {

    /** base64url without padding or line breaks */
    public static String encodeToString(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }
}
