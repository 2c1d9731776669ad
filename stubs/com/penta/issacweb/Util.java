package com.penta.issacweb;

import java.security.SecureRandom;

/**
 * Stand-in for the utility class of the web-security crypto library (outside code that no registry
 * serves): only the random-number call the app makes, backed by the JDK's SecureRandom.
 */
public class Util {
    private final SecureRandom random = new SecureRandom();

    public byte[] getRandomNumber(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
