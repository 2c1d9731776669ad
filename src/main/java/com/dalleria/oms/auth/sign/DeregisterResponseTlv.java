package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;

/**
 * Response of the authenticator's deregister command: TLV 0x3604 holding the status code TLV 0x2808.
 */
public class DeregisterResponseTlv {
    private static final short TAG_RESPONSE = 13828;
    private static final short TAG_STATUS = 10248;

    private short status;

    public DeregisterResponseTlv(short status) {
        this.status = status;
    }

    public short getStatus() {
        return status;
    }

    public byte[] toBytes() throws FidoException {
        byte[] out = new byte[10];
        ByteUtils.writeShortAt(TAG_RESPONSE, out, 0);
        ByteUtils.writeShortAt((short) 6, out, 2);
        ByteUtils.writeShortAt(TAG_STATUS, out, 4);
        ByteUtils.writeShortAt((short) 2, out, 6);
        ByteUtils.writeShortAt(status, out, 8);
        return out;
    }

    public static DeregisterResponseTlv parse(byte[] data) throws FidoException {
        if (data == null || data.length != 10 || ByteUtils.readShortAt(data, 0) != TAG_RESPONSE
                || ByteUtils.readShortAt(data, 2) != 6 || ByteUtils.readShortAt(data, 4) != TAG_STATUS
                || ByteUtils.readShortAt(data, 6) != 2) {
            throw new FidoException(LogMessages.decode(""));
        }
        return new DeregisterResponseTlv(ByteUtils.readShortAt(data, 8));
    }
}
