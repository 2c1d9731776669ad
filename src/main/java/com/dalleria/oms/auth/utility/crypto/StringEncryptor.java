package com.dalleria.oms.auth.utility.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a message for the holder of a certificate: meta = [header key (20), salt (16), key (16),
 * message]. The 52-byte header goes RSA-encrypted with the certificate's key, the message
 * AES-CBC encrypted with that key and the salt as IV; the text is the Base64 of both.
 */
public class StringEncryptor {
    private static final int HEADER_LENGTH = 52;

    public String encryptToString(byte[] meta, byte[] certificate) throws CryptoException {
        byte[] header = new byte[HEADER_LENGTH];
        System.arraycopy(meta, 0, header, 0, HEADER_LENGTH);
        byte[] salt = new byte[16];
        byte[] key = new byte[16];
        System.arraycopy(meta, 20, salt, 0, 16);
        System.arraycopy(meta, 36, key, 0, 16);
        byte[] wrappedHeader = new RsaCipher().encrypt(new Asn1Reader(certificate).readKeyMaterial(), header);
        byte[] body;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(salt));
            body = cipher.doFinal(meta, HEADER_LENGTH, meta.length - HEADER_LENGTH);
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
        byte[] out = new byte[wrappedHeader.length + body.length];
        System.arraycopy(wrappedHeader, 0, out, 0, wrappedHeader.length);
        System.arraycopy(body, 0, out, wrappedHeader.length, body.length);
        return new String(Base64Util.encode(out));
    }
}
