/*
 * Abstract chunked byte codec whose output array and write offset are public fields that callers
 * read directly.
 */
package com.priretec.fido.util;

abstract class Codec {
    public byte[] buffer;

    /** Position in the buffer. */
    public int  position;

    public abstract boolean process(byte[] input, int offset, int len, boolean finish);

    public abstract int calcOutputLength(int input);
}
