/*
 * Decodes a nested tag-length-value byte message into a TlvMessage. Each element has a 2-byte tag,
 * a 2-byte value length and the value. parse checks the outer 0x3e01 header and walks its body
 * through parseElement, which dispatches on the tag to one handler per field or group; group
 * handlers call parseElement again for their children. Each handler returns how many bytes it
 * consumed so the caller can advance its offset. Handlers record each seen tag in parsedTags to
 * reject duplicates, and validateComplete then checks that the required fields appeared in a
 * permitted combination.
 */
package com.priretec.fido.tlv;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.protocol.ProtocolConstants;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.dalleria.oms.bioserver.context.StringDecoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TlvParser {

    /**
     * Maps each known tag to whether it has been parsed in the current call. It is rebuilt by
     * resetState at the start of every parse, so one instance holds the state of one parse at a
     * time.
     */
    private Hashtable<Short, Boolean> parsedTags;

    public TlvMessage parse(byte[] payload) throws FidoException {
        TlvMessage message = new TlvMessage();

        // Reading the length first also makes readLength confirm that a 4-byte header exists
        // before the tag at offset 0 is read.
        int totalLen = readLength(payload, 0);

        if (ByteUtils.readShortFromIndex(payload, 0) != 0x3e01) {
            throw new FidoException(StringDecoder.decode(""));
        }

        // Reset only after the header check and before any handler runs, so duplicate and
        // completeness checks see this message alone.
        resetState();

        int readOffset = 4;

        int iterBytes = 0;
        // Body parsing starts at offset 4, just past the outer header. As a do-while loop, it
        // parses at least one element even when the declared length is 0. Every handler returns at
        // least 4, so a zero-length body always ends in an exception.
        do {
            int elementBytes = parseElement(message, payload, readOffset, (short)0x3e01);
            iterBytes += elementBytes;
            readOffset += elementBytes;
        } while (iterBytes < totalLen);

        // Catches a last element that runs past the declared body. For example, with totalLen 10
        // and two 8-byte elements, iterBytes ends at 16 and parsing fails.
        if (iterBytes != totalLen) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        try {
            validateComplete();
            return message;
        } catch (FidoException e) {
            throw e;
        }
    }

    private int parseElement(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        // Validates the header and that the value fits in the remaining payload before anything at
        // this offset is used. The later skip paths rely on this length.
        short valueLen = readLength(payload, readOffset);
        short tag = ByteUtils.readShortFromIndex(payload, readOffset);

        // Every tag in the second switch has bit 0x1000 set (0x3e..), and every tag in the first
        // has it clear (0x2e..). The branch is chosen by ProtocolConstants.isFlag1000Set.
        if (!ProtocolConstants.isFlag1000Set(tag)) {
            switch (tag) {
                case 0x2e05:
                    return parseRepeatedBlobs(message, payload, readOffset, parentTag);
                case 0x2e06:
                    return parseDataBlob(message, payload, readOffset, parentTag);
                case 0x2e09:
                    return parseStringField(message, payload, readOffset, parentTag);
                case 0x2e0a:
                    return parseByteField(message, payload, readOffset, parentTag);
                case 0x2e0b:
                    return parseInfoBlock(message, payload, readOffset, parentTag);
                case 0x2e0c:
                    return parseAltBlob(message, payload, readOffset, parentTag);
                case 0x2e0d:
                    return parseIntPair(message, payload, readOffset, parentTag);
                case 0x2e0e:
                    return parseTripleField(message, payload, readOffset, parentTag);
                default:
                    return skipUnknownTag(tag, valueLen);
            }
        } else {
            switch (tag) {
                case 0x3e03:
                    return parseRootGroup(message, payload, readOffset, parentTag);
                case 0x3e07:
                    return parseGroupA(message, payload, readOffset, parentTag);
                case 0x3e08:
                    return parseGroupB(message, payload, readOffset, parentTag);
                case 0x3e11:
                    throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
                case 0x3e12:
                    // Tag 0x3e12 is stepped over by header plus value with no duplicate or parent
                    // check.
                    return valueLen + 4;
                default:
                    return skipUnknownTag(tag, valueLen);
            }
        }
    }

    /**
     * Accepts the field only once and only directly inside the 0x3e03 group. The value must be
     * exactly 9 bytes.
     */
    private int parseInfoBlock(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e0b)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(StringDecoder.decode(""));
        }

        int valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        if (valueLen != 9) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        message.setDeviceId(ByteUtils.copyOfRange(payload, readOffset + 4, valueLen));
        parsedTags.put((short)0x2e0b, true);

        return 4 + valueLen;
    }

    /**
     * Unpacks a fixed 7-byte value laid out as a 2-byte field at 0, a 1-byte field at 2, a 2-byte
     * field at 3 and a 2-byte field at 5. That is 2 + 1 + 2 + 2 = 7.
     */
    private int parseTripleField(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e0e)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(StringDecoder.decode(""));
        }

        int valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        if (valueLen != 7) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        int contentStart = readOffset + 4;
        message.setProtocolVersion(ByteUtils.readShortFromOffset(payload, contentStart));
        message.setKeyType(payload[contentStart + 2]);
        message.setSequence(ByteUtils.readShortFromOffset(payload, contentStart + 3));
        message.setFlags(ByteUtils.readShortFromOffset(payload, contentStart + 5));

        parsedTags.put((short)0x2e0e, true);
        return 4 + valueLen;
    }

    /**
     * Groups 0x3e07 and 0x3e08 are mutually exclusive. Either one already seen rejects both, and
     * each must sit directly in the outer 0x3e01 body.
     */
    private int parseGroupA(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x3e08)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parsedTags.get((short)0x3e07)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e01) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        int totalLen = ByteUtils.readShortAt(payload, readOffset + 2);
        int iterBytes = 0;
        readOffset += 4;

        do {
            // Children are parsed with 0x3e07 as their parent, which is what lets
            // parseRepeatedBlobs and parseDataBlob accept them here.
            int elementBytes = parseElement(message, payload, readOffset, (short)0x3e07);
            iterBytes += elementBytes;
            readOffset += elementBytes;
        } while (iterBytes < totalLen);

        if (iterBytes != totalLen) {
            throw new FidoException(StringDecoder.decode(""));
        }

        // Marks which of the two alternative groups was present. parseGroupB sets false.
        message.setExtended(true);
        parsedTags.put((short)0x3e07, true);

        return 4 + totalLen;
    }

    private int parseGroupB(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x3e07)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parsedTags.get((short)0x3e08)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parentTag != 0x3e01) {
            throw new FidoException(StringDecoder.decode(""));
        }

        int totalLen = ByteUtils.readShortAt(payload, readOffset + 2);
        readOffset += 4;
        int iterBytes = 0;

        do {
            // Passing 0x3e08 as the parent allows a data blob here but not the repeated blobs,
            // which require 0x3e07.
            int elementBytes = parseElement(message, payload, readOffset, (short)0x3e08);
            iterBytes += elementBytes;
            readOffset += elementBytes;
        } while (iterBytes < totalLen);

        if (iterBytes != totalLen) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        message.setExtended(false);
        parsedTags.put((short)0x3e08, true);

        return 4 + totalLen;
    }

    /**
     * Must sit directly in the 0x3e07 group and may appear as a single run only. A second run
     * after another tag hits the duplicate check.
     */
    private int parseRepeatedBlobs(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e05)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parentTag != 0x3e07) {
            throw new FidoException(StringDecoder.decode(""));
        }

        List<byte[]> attributes = new ArrayList<>();
        int totalLen = 0;

        // consecutive elements carrying the same tag are collected into one list
        do {
            // readLength checks each element in the run, so every value is confirmed to fit in the
            // payload before it is copied.
            int valueLen = readLength(payload, readOffset);
            byte[] value = ByteUtils.copyOfRange(payload, readOffset + 4, valueLen);
            attributes.add(value);
            totalLen += valueLen + 4;
            readOffset += valueLen + 4;
        } while (readOffset + 4 <= payload.length &&
                ByteUtils.readShortFromIndex(payload, readOffset) == 11781);

        byte[][] result = new byte[attributes.size()][];
        attributes.toArray(result);
        message.setAttributes(result);
        parsedTags.put((short)0x2e05, true);

        // Returns the bytes of the whole run, headers included, so the enclosing loop in
        // parseGroupA skips all of them at once.
        return totalLen;
    }

    /**
     * Requires exactly 8 bytes, read as two 4-byte integers at value offsets 0 and 4.
     */
    private int parseIntPair(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e0d)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        int valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        if (valueLen != 8) {
            throw new FidoException(StringDecoder.decode(""));
        }

        message.setCounter(ByteUtils.readIntAt(payload, readOffset + 4));
        message.setTimestamp(ByteUtils.readIntAt(payload, readOffset + 8));
        parsedTags.put((short)0x2e0d, true);

        return 4 + valueLen;
    }

    /**
     * Accepts any length that readLength already confirmed fits in the payload. The field must be
     * unique and sit directly in 0x3e03.
     */
    private int parseByteField(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e0a)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(StringDecoder.decode(""));
        }

        short valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        message.setPublicKey(ByteUtils.copyOfRange(payload, readOffset + 4, valueLen));
        parsedTags.put((short)0x2e0a, true);

        return valueLen + 4;
    }

    private int parseStringField(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e09)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        short valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        message.setAppId(ByteUtils.copyOfRange(payload, readOffset + 4, valueLen));
        parsedTags.put((short)0x2e09, true);

        return valueLen + 4;
    }

    /**
     * Must appear once, directly in the outer body. Its children are parsed with 0x3e03 as their
     * parent, which most leaf handlers require.
     */
    private int parseRootGroup(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x3e03)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e01) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        int totalLen = ByteUtils.readShortAt(payload, readOffset + 2);
        int iterBytes = 0;
        readOffset += 4;

        do {
            int elementBytes = parseElement(message, payload, readOffset, (short)0x3e03);
            iterBytes += elementBytes;
            readOffset += elementBytes;
        } while (iterBytes < totalLen);

        if (iterBytes != totalLen) {
            throw new FidoException(StringDecoder.decode(""));
        }

        parsedTags.put((short)0x3e03, true);
        // After the loop, readOffset - iterBytes - 4 points back to this group's own header. For
        // example, a group at offset 4 with totalLen 30 gives readOffset 38 and 38 - 30 - 4 = 4.
        // The copied span covers header and body, 4 + totalLen bytes.
        message.setExtraData(ByteUtils.copyOfRange(payload, readOffset - iterBytes - 4, 4 + totalLen));
        return 4 + totalLen;
    }

    private int parseAltBlob(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e0c)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e03) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        short valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        message.setSignature(ByteUtils.copyOfRange(payload, readOffset + 4, valueLen));
        parsedTags.put((short)0x2e0c, true);

        return valueLen + 4;
    }

    /**
     * The only leaf accepted under either alternative group.
     */
    private int parseDataBlob(TlvMessage message, byte[] payload, int readOffset, short parentTag) throws FidoException {
        if (parsedTags.get((short)0x2e06)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (parentTag != 0x3e07 && parentTag != 0x3e08) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }

        short valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        message.setPayload(ByteUtils.copyOfRange(payload, readOffset + 4, valueLen));
        parsedTags.put((short)0x2e06, true);

        return valueLen + 4;
    }

    /**
     * Requires 4 header bytes at readOffset and a value length from 0 up to the bytes left after
     * the header. For example, with a 20-byte payload and offset 4, lengths 0 to 12 pass. A stored
     * length read as a negative short is rejected.
     */
    private static short readLength(byte[] payload, int readOffset) throws FidoException {
        if (payload == null || readOffset < 0 || readOffset > payload.length - 4) {
            throw new FidoException(StringDecoder.decode(""));
        }
        short valueLen = ByteUtils.readShortAt(payload, readOffset + 2);
        if (valueLen < 0 || valueLen > payload.length - readOffset - 4) {
            throw new FidoException(StringDecoder.decode(""));
        }
        return valueLen;
    }

    /**
     * Unknown tags are skipped by header plus value unless ProtocolConstants.isFlag2000Set rejects
     * them. The message then includes the tag value.
     */
    private int skipUnknownTag(short tag, short valueLen) throws FidoException {
        if (ProtocolConstants.isFlag2000Set(tag)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString("") + tag + StringDecoder.decode(""));
        }
        return valueLen + 4;
    }

    /**
     * Every tag a handler or validateComplete queries must be seeded with false. get on a missing
     * key would return null, and unboxing it in the if conditions would throw
     * NullPointerException.
     */
    private void resetState() {
        parsedTags = new Hashtable<>();
        parsedTags.put((short)0x3e03, false);
        parsedTags.put((short)0x2e0b, false);
        parsedTags.put((short)0x2e0e, false);
        parsedTags.put((short)0x2e0a, false);
        parsedTags.put((short)0x2e09, false);
        parsedTags.put((short)0x2e0d, false);
        parsedTags.put((short)0x2e0c, false);
        parsedTags.put((short)0x3e07, false);
        parsedTags.put((short)0x2e06, false);
        parsedTags.put((short)0x2e05, false);
        parsedTags.put((short)0x3e08, false);
    }

    /**
     * Runs only after the whole outer body has been consumed. Every listed leaf and the 0x3e03
     * group are mandatory, and exactly one of 0x3e07 or 0x3e08 is required, since their handlers
     * reject each other.
     */
    private void validateComplete() throws FidoException {
        if (!parsedTags.get((short)0x3e03)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (!parsedTags.get((short)0x2e0b)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (!parsedTags.get((short)0x2e0e)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (!parsedTags.get((short)0x2e0a)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (!parsedTags.get((short)0x2e09)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (!parsedTags.get((short)0x2e0d)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (!parsedTags.get((short)0x2e0c)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        if (!parsedTags.get((short)0x2e06)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (!parsedTags.get((short)0x3e07) && !parsedTags.get((short)0x3e08)) {
            throw new FidoException(StringDecoder.decode(""));
        }
        // The repeated blobs are mandatory under 0x3e07 and forbidden alongside 0x3e08.
        if (parsedTags.get((short)0x3e07) && !parsedTags.get((short)0x2e05)) {
            throw new FidoException(ASMAccessDlgSDKHelper.decodeXorString(""));
        }
        if (parsedTags.get((short)0x3e08) && parsedTags.get((short)0x2e05)) {
            throw new FidoException(StringDecoder.decode(""));
        }
    }
}
