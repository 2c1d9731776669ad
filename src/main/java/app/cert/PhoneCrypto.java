package app.cert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 저장하는 전화번호의 암호화: 사용자 일련번호 끝 8자리(seed)에서 만든 AES 키로 암호화한 Base64.
 */
public class PhoneCrypto {
    public static String encode(String seed, String phoneNumber) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        byte[] enc = cipher.doFinal(phoneNumber.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }
}
