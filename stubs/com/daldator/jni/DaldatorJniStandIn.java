package com.daldator.jni;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the DaldatorJni native library (not present here), for the calls InterLock makes: the
 * session with the companion USIM service (com.daldator.service.DaldatorService stands in for that) and
 * the data steps under its key. The app's verification data goes out under a key the library and the
 * service share; the service's session key comes back under that key and is kept for the process until a
 * session is created again or released. Data is AES under the session key, its IV in front; without a
 * session key the data steps give null.
 */
public final class DaldatorJniStandIn {
    /** The key the library and the service share. */
    public static final byte[] SHARED_KEY = "daldator-shared1".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    private static byte[] sessionKey;

    private DaldatorJniStandIn() {
    }

    public static synchronized void jCreateSession() {
        sessionKey = null;
    }

    public static synchronized void jReleaseSession() {
        sessionKey = null;
    }

    /** No verification data is treated as empty data. */
    public static byte[] jCreateVerifyData(byte[] data) {
        return encrypt(SHARED_KEY, data == null ? new byte[0] : data);
    }

    /** Keeps the session key the service sent and answers with the session id under it. */
    public static synchronized byte[] jGetEncSessionKey(byte[] encSession, int id) {
        byte[] key = decrypt(SHARED_KEY, encSession);
        if (key == null) {
            return null;
        }
        sessionKey = key;
        return encrypt(key, ByteBuffer.allocate(4).putInt(id).array());
    }

    public static synchronized byte[] jGetEncryptData(byte[] data) {
        return sessionKey == null ? null : encrypt(sessionKey, data);
    }

    public static synchronized byte[] jGetDecryptData(byte[] data) {
        return sessionKey == null ? null : decrypt(sessionKey, data);
    }

    /** AES/CBC under the key, a random IV in front; null if it cannot be done. */
    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain data of what encrypt made under the same key; null if it does not decrypt. */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
