package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;

/**
 * One extension entry (TLV 0x280B) of an authenticator sign command.
 */
public class Extension2 {
    private static final short TAG_EXTENSION = 10251;

    private byte[] value;

    public Extension2(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    /** length of the entry's value */
    public int length() {
        return value.length;
    }

    /** the whole entry: tag, length, value */
    public byte[] serialize() throws FidoException {
        byte[] out = new byte[4 + value.length];
        ByteUtils.writeShortAt(TAG_EXTENSION, out, 0);
        ByteUtils.writeShortAt((short) value.length, out, 2);
        ByteUtils.copyAt(value, out, 4);
        return out;
    }

    public static Extension2 parse(byte[] entry) throws FidoException {
        if (ByteUtils.readShortAt(entry, 0) != TAG_EXTENSION) {
            throw new FidoException(LogMessages.decode(""));
        }
        short len = ByteUtils.readShortAt(entry, 2);
        return new Extension2(len == 0 ? new byte[0] : ByteUtils.copyOfRange(entry, 4, len));
    }
}
