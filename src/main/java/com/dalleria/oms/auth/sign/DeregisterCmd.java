/*
 * Parses and builds a binary deregister command made of tag, length and value blocks. parse first
 * checks the outer tag 13316 and that the outer length matches the array. It then walks from
 * offset 4 through a one-byte type block, an optional block tagged 10244, a data block tagged
 * 11785 and a token block tagged 10245, storing each value through the setters. toBytes goes the
 * other way: computeSize first runs validate, which requires type, data and token, and the same
 * tags are then written in the same order. Bad input, and index errors while reading or writing,
 * end in a FidoException.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.command.DeregisterIn;
import com.dalleria.oms.auth.utility.crypto.CryptoBlockParser;

import java.util.Arrays;

/**
 * A class converting data related to Dereg Command
 */
public class DeregisterCmd {

    /**
     * Tag passed to every log call in this class, taken from the class's simple name.
     */
    private static final String logTag = DeregisterCmd.class.getSimpleName();
    /**
     * Stays null when the parsed message has no block tagged 10244; computeSize and toBytes then
     * leave that block out entirely.
     */
    private byte[] optionalData;
    /**
     * Boxed so that null can mark a type that was never set, which validate rejects.
     */
    private Byte type;
    private byte[] data;
    private byte[] token;

    /**
     * Function to parse binary data of deregister command to data as object
     * @param msg Binary data of deregister command
     * @return DeregisterCmd object
     * @throws FidoException Exception for invalid data or parse fail
     */
    public static DeregisterCmd parse(byte[] msg) throws FidoException {
        OnePassLogger.d(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
        try {
            DeregisterCmd cmd = new DeregisterCmd();
            // A null message is rejected up front, before any index read is tried.
            if(msg == null){
                OnePassLogger.e(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                OnePassLogger.d(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                throw new FidoException();
            }
            // The first two bytes must hold 13316; the outer length is then read from offset 2.
            if (ByteUtils.readShortFromIndex(msg, 0) != 13316) {
                OnePassLogger.e(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                OnePassLogger.d(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                throw new FidoException(DeregisterIn.decodeString(""));
            }

            int length = ByteUtils.readShortAt(msg, 2);

            // The length field counts only the bytes after the 4-byte tag and length header, so a
            // 20-byte message must declare 16; any mismatch is rejected before the inner blocks
            // are read.
            if(length + 4 != msg.length) {
                OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
                throw new FidoException(CryptoBlockParser.decodeString(""));
            }

            // Inner blocks start right after the outer header; from here on pos always points at
            // the next tag or length to read.
            int pos = 4;
            short tag = ByteUtils.readShortFromIndex(msg, pos);
            if (tag != 10253) {
                OnePassLogger.e(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                OnePassLogger.d(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                throw new FidoException(DeregisterIn.decodeString(""));
            }
            pos += 2;

            short vLen = ByteUtils.readShortFromIndex(msg, pos);
            // the type value must be exactly one byte long
            if (vLen != 1) {
                OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                throw new FidoException(CryptoBlockParser.decodeString(""));
            }
            pos += 2;

            // The single value byte is autoboxed into the Byte field, and pos then moves past it
            // by vLen, which is 1 here.
            cmd.setType(msg[pos]);
            pos += vLen;

            // The block after the type is optional: only tag 10244 is read as optional data, and
            // the following tag is then loaded so the check below sees it; any other tag falls
            // through unchanged to that check.
            tag = ByteUtils.readShortFromIndex(msg, pos);
            if (tag == 10244) {
                pos += 2;
                vLen = ByteUtils.readShortFromIndex(msg, pos);
                pos += 2;
                cmd.setOptionalData(ByteUtils.copyOfRange(msg, pos, vLen));
                pos += vLen;
                tag = ByteUtils.readShortFromIndex(msg, pos);
            }
            // Data must come next, tagged 11785; its length is not bounded here beyond what the
            // array reads themselves allow.
            if (tag != 11785) {
                OnePassLogger.e(logTag, DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
                OnePassLogger.d(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
                throw new FidoException(DeregisterIn.decodeString(""));
            }
            pos += 2;

            vLen = ByteUtils.readShortFromIndex(msg, pos);
            pos += 2;
            cmd.setData(ByteUtils.copyOfRange(msg, pos, vLen));
            pos += vLen;

            tag = ByteUtils.readShortFromIndex(msg, pos);
            // The token block, tagged 10245, is required and must be the last block.
            if (tag != 10245) {
                OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                throw new FidoException();
            }
            pos += 2;
            vLen = ByteUtils.readShortFromIndex(msg, pos);
            pos += 2;
            cmd.setToken(ByteUtils.copyOfRange(msg, pos, vLen));
            pos += vLen;

            // pos must land exactly on the end of the array, so extra bytes after the token fail
            // here even though the outer length check passed.
            if(pos != msg.length) {
                OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
                throw new FidoException(CryptoBlockParser.decodeString(""));
            }
            // End of parsing

            OnePassLogger.d(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            return cmd;
        }catch(IndexOutOfBoundsException e){
            OnePassLogger.e(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString("") + e
                    .getMessage());
            OnePassLogger.e(logTag,DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            OnePassLogger.d(logTag,DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            throw new FidoException(DeregisterIn.decodeString(""));
        }
    }

    /**
     * A function returning computed size of deregistration command
     * @return short type size value
     * @throws FidoException Exception for validation error
     */
    short computeSize() throws FidoException{
        OnePassLogger.d(logTag, CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
        try {
            // Validation runs first so that the null checks happen before data.length and
            // token.length are read below; a failure is logged and rethrown unchanged.
            validate();
        }catch(FidoException e){
            OnePassLogger.e(logTag, CryptoBlockParser.decodeString(""),DeregisterIn.decodeString("") + e
                    .getMessage());
            OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
            throw e;
        }

        short size = 4; //DeregCmd tag & length

        size += 1; // Type1 value

        // Optional data adds its 4 tag and length bytes plus its own length only when present,
        // matching the null test in toBytes.
        if (optionalData != null){
            size += 4 + optionalData.length; // Optional Data tag, len, value
        }

        size += 4 + data.length; // Deregister data tag, len, value
        size += 4 + token.length; // Token tag, len, value

        OnePassLogger.d(logTag, CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
        return size;
    }

    /**
     * A method returning validation status of data related to deregistration command
     * @return true or exception
     * @throws FidoException Exception for validation error
     */
    boolean validate() throws FidoException{
        OnePassLogger.d(logTag, CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
        // Checks run in the order type, data, token, so the first missing field decides which
        // exception is thrown; optionalData may stay null.
        if(type == null){
            OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
            OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
            throw new FidoException(CryptoBlockParser.decodeString(""));
        }

        if(data == null){
            OnePassLogger.e(logTag,DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            OnePassLogger.d(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
            throw new FidoException(DeregisterIn.decodeString(""));
        }

        if(token == null){
            OnePassLogger.e(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
            OnePassLogger.d(logTag,CryptoBlockParser.decodeString(""),DeregisterIn.decodeString(""));
            throw new FidoException(CryptoBlockParser.decodeString(""));
        }

        OnePassLogger.d(logTag,DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
        // Never returns false: every failure is signalled by an exception instead.
        return true;
    }

    /**
     * A function converting data related to deregistration command to byte type
     * @return byte type data
     * @throws FidoException Parse exception
     */
    public byte[] toBytes() throws FidoException{
        OnePassLogger.d(logTag, CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
        try{
            // Begin Deregister Command
            final short size = computeSize();
            // The buffer is sized from computeSize, and bytes are written at pos in the order
            // parse reads them: outer header, type block, optional block, data block, token block.
            final byte[] msg = new byte[size];
            int pos = 0;
            ByteUtils.writeShortTo((short) 13316, msg, pos);
            pos += 2;
            // The outer length written here leaves out the 4-byte header, mirroring the length + 4
            // check in parse.
            ByteUtils.writeShortAt((short) (size - 4), msg, pos);
            pos += 2;

            ByteUtils.writeShortTo((short) 10253, msg, pos);
            pos += 2;
            ByteUtils.writeShortAt((short) 1, msg, pos);
            pos += 2;

            msg[pos] = type.byteValue();
            pos += 1;
            // End Deregister Command

            // Begin OptionalData
            if (optionalData != null) {
                // Written only when optionalData is non-null, so parsing the result gives back a
                // null optionalData when it was never set.
                ByteUtils.writeShortTo((short) 10244, msg, pos);
                pos += 2;
                ByteUtils.writeShortAt((short) optionalData.length, msg, pos);
                pos += 2;
                ByteUtils.copyAt(optionalData, msg, pos);
                pos += optionalData.length;
            }
            // End OptionalData

            // Begin Deregister Data
            ByteUtils.writeShortTo((short) 11785, msg, pos);
            pos += 2;
            ByteUtils.writeShortAt((short) data.length, msg, pos);
            pos += 2;
            ByteUtils.copyAt(data, msg, pos);
            pos += data.length;
            // End Deregister data


            // Begin Token
            ByteUtils.writeShortTo((short) 10245, msg, pos);
            pos += 2;
            ByteUtils.writeShortAt((short) token.length, msg, pos);
            pos += 2;
            ByteUtils.copyAt(token, msg, pos);
            pos += token.length;
            // End Token

            if(pos != msg.length){
                OnePassLogger.e(logTag, CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
                OnePassLogger.d(logTag, CryptoBlockParser.decodeString(""), DeregisterIn.decodeString(""));
                throw new FidoException(CryptoBlockParser.decodeString(""));
            }
            OnePassLogger.d(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            return msg;
        }catch(IndexOutOfBoundsException e){
            // A write past the end of the buffer is turned into a FidoException here, as in parse.
            OnePassLogger.e(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString("")  +
                    e.getMessage());
            OnePassLogger.e(logTag, DeregisterIn.decodeString(""), CryptoBlockParser.decodeString(""));
            OnePassLogger.d(logTag, DeregisterIn.decodeString(""),CryptoBlockParser.decodeString(""));
            throw new FidoException(DeregisterIn.decodeString(""));
        }
    }


    /**
     * Getters and setters hand out and store the arrays themselves, so later changes a caller
     * makes to a passed or returned array are seen by this object.
     */
    public byte[] getOptionalData() {
        return optionalData;
    }

    public Byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getToken() {
        return token;
    }

    public void setOptionalData(byte[] optionalData) {
        this.optionalData = optionalData;
    }

    /**
     * Setting null here makes validate, and so computeSize and toBytes, fail until a type is set
     * again.
     */
    public void setType(Byte type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints the type and the three arrays through Arrays.toString, which shows a null array
        // as null.
        return DeregisterIn.decodeString("") + type +
            CryptoBlockParser.decodeString("")+ Arrays.toString(optionalData) +
                DeregisterIn.decodeString("") + Arrays.toString(data) +
                CryptoBlockParser.decodeString("") +
                Arrays.toString(token) +
                DeregisterIn.decodeString("");
    }
}
