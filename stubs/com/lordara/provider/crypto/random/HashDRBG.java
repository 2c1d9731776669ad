package com.lordara.provider.crypto.random;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stand-in for the lordara provider's hash DRBG (outside code): random bytes from the platform's
 * SecureRandom; the digest name must be one the platform knows.
 */
public class HashDRBG {
    private final SecureRandom random = new SecureRandom();

    public HashDRBG(String digestAlgorithm) throws NoSuchAlgorithmException {
        java.security.MessageDigest.getInstance(digestAlgorithm.startsWith("SHA") && !digestAlgorithm.contains("-")
                ? "SHA-" + digestAlgorithm.substring(3) : digestAlgorithm);
    }

    public void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
