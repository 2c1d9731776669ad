package com.lordara.provider.crypto;

/**
 * Stand-in for the lordara provider's power-on self-test state (outside code). The self tests of
 * this provider are the platform's; state 0 = passed, the entropy collectors then use their
 * normal source.
 */
public final class SelfTest {
    private SelfTest() {
    }

    public static int getState() {
        return 0;
    }
}
