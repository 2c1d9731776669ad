package com.soltato.jcaos.crypto;

import com.soltato.jcaos.exception.NoSuchAlgorithmException;

/** Stand-in for the jcaos crypto API (outside code): a message digest over JCA. */
public class MessageDigest {
    private final java.security.MessageDigest md;

    private MessageDigest(java.security.MessageDigest md) {
        this.md = md;
    }

    public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
        String name = algorithm.toUpperCase().startsWith("SHA") && !algorithm.contains("-") && algorithm.length() > 3
                ? "SHA-" + algorithm.substring(3) : algorithm;
        if ("SHA-1".equals(name) || "SHA1".equalsIgnoreCase(algorithm)) {
            name = "SHA-1";
        }
        try {
            return new MessageDigest(java.security.MessageDigest.getInstance(name, Provider.SC));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException(algorithm);
        }
    }

    public void update(byte[] input) {
        md.update(input);
    }

    public byte[] digest() {
        return md.digest();
    }

    public byte[] digest(byte[] input) {
        return md.digest(input);
    }

    public void reset() {
        md.reset();
    }
}
