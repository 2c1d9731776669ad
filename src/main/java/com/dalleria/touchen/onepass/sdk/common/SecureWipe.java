package com.dalleria.touchen.onepass.sdk.common;

import java.util.Arrays;

/**
 * Overwrites sensitive buffers.
 */
public final class SecureWipe {
    private SecureWipe() {
    }

    public static void wipe(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }
}
