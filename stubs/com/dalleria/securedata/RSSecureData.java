package com.dalleria.securedata;

import java.util.Arrays;

/**
 * Stand-in for the secure keypad's protected-input holder (com.dalleria.securedata, outside code):
 * keeps the entered bytes until they are cleared.
 */
public class RSSecureData {
    private byte[] data;

    public RSSecureData(byte[] data) {
        this.data = data == null ? null : data.clone();
    }

    public boolean hasSecureData() {
        return data != null && data.length > 0;
    }

    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    public void clearPlain() {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
            data = null;
        }
    }
}
