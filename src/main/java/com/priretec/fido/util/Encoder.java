package com.priretec.fido.util;

import android.util.Base64;

/**
 * Base64 encoder of Base642: encodes one input block into {@link #buffer}, sets {@link #position}.
 */
class Encoder extends Codec {
    private final int flags;
    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;

    Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.buffer = output;
        this.doPadding = (flags & Base642.NO_PADDING) == 0;
        this.doNewline = (flags & Base642.NO_WRAP) == 0;
        this.doCr = (flags & Base642.CRLF) != 0;
    }

    @Override
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] out = Base64.encode(input, offset, len, flags);
        if (buffer == null || buffer.length < out.length) {
            buffer = new byte[out.length];
        }
        System.arraycopy(out, 0, buffer, 0, out.length);
        position = out.length;
        return true;
    }

    @Override
    public int calcOutputLength(int input) {
        return (input + 2) / 3 * 4 + (doNewline ? input / 57 + 1 : 0) * (doCr ? 2 : 1);
    }
}
