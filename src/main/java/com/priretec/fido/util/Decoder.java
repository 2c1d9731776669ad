package com.priretec.fido.util;

import android.util.Base64;

/**
 * Base64 decoder of Base642: decodes one input block into {@link #buffer}, sets {@link #position}.
 */
class Decoder extends Codec {
    private final int flags;

    Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.buffer = output;
    }

    @Override
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] out;
        try {
            out = Base64.decode(input, offset, len, flags);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (buffer == null || buffer.length < out.length) {
            buffer = new byte[out.length];
        }
        System.arraycopy(out, 0, buffer, 0, out.length);
        position = out.length;
        return true;
    }

    @Override
    public int calcOutputLength(int input) {
        return input * 3 / 4 + 10;
    }
}
