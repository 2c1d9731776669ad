package com.soltato.jcaos.crypto;

import java.security.SecureRandom;

/** Stand-in for the jcaos crypto API (outside code): random bytes from the platform. */
public final class Random {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Random() {
    }

    public static void nextBytes(byte[] bytes) {
        RANDOM.nextBytes(bytes);
    }
}
