package com.lordara.cryptox;

import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the lordara crypto provider's message digest (com.lordara.cryptox, outside code):
 * the digest work is done by the platform's java.security.MessageDigest.
 */
public class MessageDigest {
    private final java.security.MessageDigest digest;

    protected MessageDigest(String algorithm) throws NoSuchAlgorithmException {
        this.digest = java.security.MessageDigest.getInstance(algorithm);
    }

    /** For the provider's own digests, whose algorithms the platform always has. */
    protected MessageDigest(java.security.MessageDigest digest) {
        this.digest = digest;
    }

    protected static java.security.MessageDigest platform(String algorithm) {
        try {
            return java.security.MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
        return new MessageDigest(algorithm);
    }

    public void update(byte[] input) {
        digest.update(input);
    }

    public byte[] digest() {
        return digest.digest();
    }

    public byte[] digest(byte[] input) {
        return digest.digest(input);
    }

    public void reset() {
        digest.reset();
    }
}
