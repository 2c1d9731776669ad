package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;

/**
 * Username-and-key-handle entry of a sign command response (TLV 0x3802 holding the username
 * 0x3806 and the key handle 0x2801); also the holder of hidden strings.
 */
public class LogMessages {
    private static final short TAG_ENTRY = 14338;
    private static final short TAG_USERNAME = 14342;
    private static final short TAG_KEYHANDLE = 10241;

    private byte[] firstValue;
    private byte[] secondValue;

    public LogMessages(byte[] firstValue, byte[] secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public byte[] getFirstValue() {
        return firstValue;
    }

    public byte[] getSecondValue() {
        return secondValue;
    }

    public int encodedSize() {
        return 12 + firstValue.length + secondValue.length;
    }

    public byte[] encode() throws FidoException {
        byte[] out = new byte[encodedSize()];
        ByteUtils.writeShortAt(TAG_ENTRY, out, 0);
        ByteUtils.writeShortAt((short) (out.length - 4), out, 2);
        ByteUtils.writeShortAt(TAG_USERNAME, out, 4);
        ByteUtils.writeShortAt((short) firstValue.length, out, 6);
        ByteUtils.copyAt(firstValue, out, 8);
        int off = 8 + firstValue.length;
        ByteUtils.writeShortAt(TAG_KEYHANDLE, out, off);
        ByteUtils.writeShortAt((short) secondValue.length, out, off + 2);
        ByteUtils.copyAt(secondValue, out, off + 4);
        return out;
    }

    public static LogMessages parse(byte[] data) throws FidoException {
        if (ByteUtils.readShortAt(data, 0) != TAG_ENTRY || ByteUtils.readShortAt(data, 4) != TAG_USERNAME) {
            throw new FidoException(decode(""));
        }
        short firstLen = ByteUtils.readShortAt(data, 6);
        byte[] first = firstLen == 0 ? new byte[0] : ByteUtils.copyOfRange(data, 8, firstLen);
        int off = 8 + firstLen;
        if (ByteUtils.readShortAt(data, off) != TAG_KEYHANDLE) {
            throw new FidoException(decode(""));
        }
        short secondLen = ByteUtils.readShortAt(data, off + 2);
        byte[] second = secondLen == 0 ? new byte[0] : ByteUtils.copyOfRange(data, off + 4, secondLen);
        return new LogMessages(first, second);
    }

    public static String decode(String s) {
        return s;
    }
    public static String decryptString(String s) {
        return s;
    }
    public static String text(String s) {
        return s;
    }
}
