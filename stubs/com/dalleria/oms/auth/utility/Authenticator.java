// Stand-in for a class of the vendor authenticator utility package (no file in the first commit): the
// key handle of a registration. wrap() seals the registration (app id, KHAccessToken, private and
// public key) with the authenticator's wrap key; find() opens a key handle again.
package com.dalleria.oms.auth.utility;

import com.priretec.fido.protocol.FidoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Authenticator {
    private byte[] appId;
    private byte[] privateKey;
    private byte[] khAccessToken;
    private byte[] publicKey;

    public void setAppId(byte[] appId) {
        this.appId = appId;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public void setKhAccessToken(byte[] khAccessToken) {
        this.khAccessToken = khAccessToken;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    /** key id of the registration (the app id it was made for) */
    public byte[] getKeyId() {
        return appId;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    /** the access token the key handle is bound to */
    public byte[] getAppIdHash() {
        return khAccessToken;
    }

    public byte[] getPublicKeyInfo() {
        return publicKey;
    }

    public byte[] wrap(byte[] wrapKey) throws FidoException {
        try {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(plain);
            for (byte[] f : new byte[][]{appId, khAccessToken, privateKey, publicKey}) {
                byte[] v = f == null ? new byte[0] : f;
                out.writeShort(v.length);
                out.write(v);
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(wrapKey), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.toByteArray());
            byte[] handle = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, handle, 0, iv.length);
            System.arraycopy(sealed, 0, handle, iv.length, sealed.length);
            return handle;
        } catch (Exception e) {
            throw new FidoException(e.getMessage());
        }
    }

    public static Authenticator find(byte[] wrapKey, byte[] keyHandle) throws FidoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(wrapKey), new IvParameterSpec(keyHandle, 0, 16));
            byte[] plain = cipher.doFinal(keyHandle, 16, keyHandle.length - 16);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
            byte[][] f = new byte[4][];
            for (int i = 0; i < f.length; i++) {
                f[i] = new byte[in.readUnsignedShort()];
                in.readFully(f[i]);
            }
            Authenticator au = new Authenticator();
            au.appId = f[0];
            au.khAccessToken = f[1];
            au.privateKey = f[2];
            au.publicKey = f[3];
            return au;
        } catch (Exception e) {
            throw new FidoException(e.getMessage());
        }
    }

    private static SecretKeySpec key(byte[] wrapKey) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(wrapKey), "AES");
    }
}
