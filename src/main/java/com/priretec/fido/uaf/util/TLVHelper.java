/*
 * Converts ints and shorts to and from little-endian bytes and copies byte ranges between arrays.
 * Reads wrap the caller's array at an offset, writes build a temporary buffer and copy it in. Any
 * exception from bounds, a null array or a negative length is turned into AuthException, so
 * callers handle one failure type.
 */
package com.priretec.fido.uaf.util;

import com.priretec.fido.uaf.application.RpContext;
import com.priretec.fido.uaf.auth.common.AuthException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLVHelper {

    // All values are read and written in little-endian byte order

    public static byte[] intToBytes(int value) {
        // For example intToBytes(0x01020304) gives {0x04, 0x03, 0x02, 0x01}.
        ByteBuffer rec = ByteBuffer.allocate(4);
        rec.order(ByteOrder.LITTLE_ENDIAN);
        rec.putInt(value);
        return rec.array();
    }

    public static byte[] shortToBytes(short value) {
        ByteBuffer rec = ByteBuffer.allocate(2);
        rec.order(ByteOrder.LITTLE_ENDIAN);
        rec.putShort(value);
        return rec.array();
    }

    public static int readInt(byte[] buffer) throws AuthException {
        return readIntAt(buffer, 0);
    }

    /**
     * wrap limits the view to four bytes from startOffset, so a bad offset, fewer than four
     * remaining bytes or a null buffer throws; reading {0x04, 0x03, 0x02, 0x01} at 0 gives
     * 0x01020304.
     */
    public static int readIntAt(byte[] buffer, int startOffset) throws AuthException {
        try {
            return ByteBuffer.wrap(buffer, startOffset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } catch (Exception e) {
            throw new AuthException(ByteHelper.decodeString(""));
        }
    }

    /**
     * Performs the same read as readShortAt.
     */
    public static short readShortAt2(byte[] buffer, int startOffset) throws AuthException {
        try {
            return ByteBuffer.wrap(buffer, startOffset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        } catch (Exception e) {
            throw new AuthException(RpContext.decodeString(""));
        }
    }

    public static short readShort(byte[] buffer) throws AuthException {
        return readShortAt(buffer, 0);
    }

    public static short readShortAt(byte[] buffer, int startOffset) throws AuthException {
        try {
            return ByteBuffer.wrap(buffer, startOffset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        } catch (Exception e) {
            throw new AuthException(RpContext.decodeString(""));
        }
    }

    /**
     * Also identical to readShortAt.
     */
    public static short readShortOffset(byte[] buffer, int startOffset) throws AuthException {
        try {
            return ByteBuffer.wrap(buffer, startOffset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        } catch (Exception e) {
            throw new AuthException(RpContext.decodeString(""));
        }
    }

    /**
     * A length of zero returns null rather than an empty array, so callers must check for null; a
     * negative length fails before anything is allocated.
     */
    public static byte[] copyBytes(byte[] buffer, int startOffset, int bytesToRead) throws AuthException {
        if (bytesToRead < 0) {
            throw new AuthException(RpContext.decodeString(""));
        } else if (bytesToRead == 0){
            return null;
        }
        try {
            byte[] array = new byte[bytesToRead];
            // arraycopy checks the range before copying, so a range running past the end of buffer
            // throws and the new array is discarded.
            System.arraycopy(buffer, startOffset, array, 0, bytesToRead);
            return array;
        } catch (Exception e) {
            throw new AuthException(ByteHelper.decodeString(""));
        }
    }

    /**
     * Overwrites dest[startOffset] through dest[startOffset + 3]; if they do not all fit,
     * arraycopy throws before changing dest.
     */
    public static void writeInt(int value, byte[] dest, int startOffset) throws AuthException {
        byte[] valueBuffer = intToBytes(value);
        try {
            System.arraycopy(valueBuffer, 0, dest, startOffset, 4);
        } catch (Exception e) {
            throw new AuthException(ByteHelper.decodeString(""));
        }
    }

    /**
     * Alias of writeShort, writing two bytes.
     */
    public static void writeShortAt(short value, byte[] dest, int startOffset) throws AuthException {
        writeShort(value, dest, startOffset);
    }

    public static void writeShort(short value, byte[] dest, int startOffset) throws AuthException {
        byte[] valueBuffer = shortToBytes(value);
        try {
            System.arraycopy(valueBuffer, 0, dest, startOffset, 2);
        } catch (Exception e) {
            throw new AuthException(RpContext.decodeString(""));
        }
    }

    public static void writeShortOffset(short value, byte[] dest, int startOffset) throws AuthException {
        writeShort(value, dest, startOffset);
    }

    /**
     * Copies all of src, so dest needs src.length bytes free from destPos.
     */
    public static void copyBytesAt(byte[] src, byte[] dest, int destPos) throws AuthException {
        try {
            System.arraycopy(src, 0, dest, destPos, src.length);
        } catch (Exception e) {
            throw new AuthException(ByteHelper.decodeString(""));
        }
    }
}
