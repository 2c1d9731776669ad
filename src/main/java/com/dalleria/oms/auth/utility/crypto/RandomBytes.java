package com.dalleria.oms.auth.utility.crypto;

import java.security.SecureRandom;

/**
 * Random bytes for salts, IVs, session keys, nonces and padding.
 */
public class RandomBytes {
    private final SecureRandom random = new SecureRandom();

    public RandomBytes() {
    }

    public RandomBytes(short seedBytes) {
        random.setSeed(random.generateSeed(seedBytes));
    }

    public byte[] generate(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
