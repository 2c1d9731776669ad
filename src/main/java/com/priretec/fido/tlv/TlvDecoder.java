/*
 * Decodes a byte payload of tag-length-value entries into a TlvMessage2. decode checks the outer
 * 15874 entry, then walks its entries through parseEntry, which dispatches on each 2-byte tag to a
 * reader that stores the value and returns how many bytes it consumed. Tag 15876 is a nested block
 * whose children are parsed recursively with 15876 as their parent tag, and each reader accepts
 * only one parent tag. The seenTags map is reset at the start of each decode; it rejects repeated
 * tags and is checked afterwards to confirm that the required tags appeared. Each entry is a
 * 2-byte tag and a 2-byte length followed by that many value bytes.
 */
package com.priretec.fido.tlv;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.protocol.ProtocolConstants;
import com.dalleria.oms.asm.context.FailAuthContext;
import com.dalleria.oms.auth.sign.LogMessages;

import java.util.Hashtable;

public class TlvDecoder {
    /**
     * Maps each known tag to whether it has been read in the current decode. initSeenTags must
     * fill it before any reader runs, since readers call booleanValue on the looked-up entry.
     */
    private Hashtable<Short, Boolean> seenTags;

    // Reads one TLV entry at offset and returns its full length (tag + length + value).
    private int parseEntry(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        // Checked before the tag is read, so an offset with fewer than 4 bytes left fails at once;
        // for a 20-byte payload the last accepted offset is 16.
        if (offset < 0 || offset + 4 > payload.length) {
            throw new FidoException(LogMessages.decode(""));
        }
        short tag = ByteUtils.readShortFromIndex(payload, offset);
        // Tags for which isFlag1000Set is false go to the first switch and the others to the
        // second, so a tag placed in the wrong group would reach checkTag instead of its reader.
        if (!ProtocolConstants.isFlag1000Set(tag)) {
            switch (tag) {
                case 11782:
                    return readHeaderBlock(x, payload, offset, previousTag);
                case 11785:
                    return readKeyBlock(x, payload, offset, previousTag);
                case 11786:
                    return readPayload(x, payload, offset, previousTag);
                case 11787:
                    return readFixed9(x, payload, offset, previousTag);
                case 11789:
                    return readInt(x, payload, offset, previousTag);
                case 11790:
                    return readTriple(x, payload, offset, previousTag);
                case 11791:
                    return readVariable(x, payload, offset, previousTag);
                case 11792:
                    return readTrailer(x, payload, offset, previousTag);
                default:
                    // Any other tag is sized by readLength, so its value is either skipped or
                    // rejected by checkTag.
                    return checkTag(tag, readLength(payload, offset));
            }
        }
        switch (tag) {
            case 15876:
                return readNested(x, payload, offset, previousTag);
            case 15889:
                // Tag 15889 is rejected wherever it appears.
                throw new FidoException(FailAuthContext.decode(""));
            case 15890:
                // Tag 15890 is skipped by its length without passing through checkTag or seenTags,
                // so it may repeat.
                return readLength(payload, offset) + 4;
            default:
                return checkTag(tag, readLength(payload, offset));
        }
    }

    /**
     * Returns the filled message or throws FidoException. The outer length must equal the sum of
     * its children's full sizes: a length of 20 holding entries with 9 and 3 value bytes consumes
     * 13 + 7 = 20.
     */
    public TlvMessage2 decode(byte[] payload) throws FidoException {
        int totalLength;
        TlvMessage2 parsedMessage = new TlvMessage2();
        int pos = 0;
        if (payload.length < 4 || ByteUtils.readShortFromIndex(payload, 0) != 15874) {
            throw new FidoException(FailAuthContext.decode(""));
        }
        // Reset before any entry is parsed, so tags from an earlier decode on this instance count
        // neither as repeats nor as present.
        initSeenTags();
        totalLength = readLength(payload, 0);
        int curr = 4;
        // The do-while parses at least one entry even when the outer length is 0; for a 4-byte
        // payload, that first call fails its bounds check at offset 4.
        do {
            int entryLength = parseEntry(parsedMessage, payload, curr, (short) 15874);
            pos += entryLength;
            curr += entryLength;
        } while (pos < totalLength);
        // The last entry can run past the declared length. For example, a length of 10 with
        // entries of 8 and 8 bytes ends at 16, which is rejected here.
        if (pos != totalLength) {
            throw new FidoException(LogMessages.decode(""));
        }
        try {
            // Runs before the mode checks, so the 11790 entry, which calls setMode, has been read
            // by then. Tag 11792 is not required there; instead its presence is tied to the mode:
            // mode 1 must lack it and mode 2 must have it.
            checkAllTagsSeen();
            if (parsedMessage.getMode() == 1 && parsedMessage.getExt() != null) {
                throw new FidoException(FailAuthContext.decode(""));
            } else if (parsedMessage.getMode() == 2 && parsedMessage.getExt() == null) {
                throw new FidoException(LogMessages.decode(""));
            } else {
                return parsedMessage;
            }
        } catch (FidoException fidoEx) {
            throw fidoEx;
        }
    }

    /**
     * Accepts tag 11787 once, only directly inside the 15876 block, with exactly 9 value bytes
     * stored as the device id, and returns 13.
     */
    private int readFixed9(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        int pos = 0;
        if (this.seenTags.get(Short.valueOf((short) 11787)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (previousTag != 15876) {
            throw new FidoException(FailAuthContext.decode(""));
        } else {
            pos = readLength(payload, offset);
            if (pos != 9) {
                throw new FidoException(LogMessages.decode(""));
            }
            x.setDeviceId(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11787), true);
            return pos + 4;
        }
    }

    /**
     * Tag 11790 needs exactly 5 value bytes: a 2-byte kind at value offset 0, a 1-byte mode at 2
     * and a 2-byte flags field at 3. It returns 9.
     */
    private int readTriple(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11790)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (previousTag != 15876) {
            throw new FidoException(FailAuthContext.decode(""));
        } else {
            int pos = 0;
            int pos2 = readLength(payload, offset);
            if (pos2 != 5) {
                throw new FidoException(LogMessages.decode(""));
            }
            pos = offset + 4;
            x.setKind(Short.valueOf(ByteUtils.readShortFromOffset(payload, pos)));
            x.setMode(Byte.valueOf(payload[pos + 2]));
            x.setFlags(Short.valueOf(ByteUtils.readShortFromOffset(payload, pos + 3)));
            this.seenTags.put(Short.valueOf((short) 11790), true);
            return pos2 + 4;
        }
    }

    /**
     * The value length is limited only by the payload, so a zero-length public key is accepted;
     * readPayload, readKeyBlock, readHeaderBlock and readTrailer behave the same way.
     */
    private int readVariable(TlvMessage2 x, byte[] payload, int offset, short prev) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11791)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (prev != 15876) {
            throw new FidoException(LogMessages.decode(""));
        } else {
            short pos = readLength(payload, offset);
            x.setPublicKey(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11791), true);
            return pos + 4;
        }
    }

    /**
     * Requires exactly 4 value bytes, read as an int counter, and returns 8.
     */
    private int readInt(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11789)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (previousTag != 15876) {
            throw new FidoException(FailAuthContext.decode(""));
        } else {
            short pos = readLength(payload, offset);
            if (pos != 4) {
                throw new FidoException(LogMessages.decode(""));
            }
            x.setCounter(Integer.valueOf(ByteUtils.readIntAt(payload, offset + 4)));
            this.seenTags.put(Short.valueOf((short) 11789), true);
            return pos + 4;
        }
    }

    /**
     * Stores the 11786 value as the challenge; a repeat or a parent other than 15876 is rejected.
     */
    private int readPayload(TlvMessage2 x, byte[] payload, int offset, short prev) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11786)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (prev != 15876) {
            throw new FidoException(LogMessages.decode(""));
        } else {
            short pos = readLength(payload, offset);
            x.setChallenge(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11786), true);
            return pos + 4;
        }
    }

    /**
     * Stores the 11785 value as the signature under the same once-only, 15876-parent rules.
     */
    private int readKeyBlock(TlvMessage2 x, byte[] payload, int offset, short prev) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11785)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (prev != 15876) {
            throw new FidoException(FailAuthContext.decode(""));
        } else {
            short pos = readLength(payload, offset);
            x.setSignature(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11785), true);
            return pos + 4;
        }
    }

    /**
     * Unlike the other value readers, tag 11782 must sit directly in the outer 15874 entry rather
     * than inside the 15876 block.
     */
    private int readHeaderBlock(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11782)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (previousTag != 15874) {
            throw new FidoException(FailAuthContext.decode(""));
        } else {
            short pos = readLength(payload, offset);
            x.setData(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11782), true);
            return pos + 4;
        }
    }

    // Parses the nested entries of the signed block and keeps the whole block (header included).
    private int readNested(TlvMessage2 x, byte[] payload, int offset, short previousTag) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 15876)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (previousTag != 15874) {
            throw new FidoException(LogMessages.decode(""));
        } else {
            // Children are parsed with 15876 as their parent, so a 15876 or 11782 placed inside
            // this block fails the parent-tag check.
            int totalLength = readLength(payload, offset);
            int curr = offset + 4;
            int pos = 0;
            do {
                int entryLength = parseEntry(x, payload, curr, (short) 15876);
                pos += entryLength;
                curr += entryLength;
            } while (pos < totalLength);
            // readLength bounds each child only against the whole payload, not this block, so a
            // child overrunning the block is caught here.
            if (pos != totalLength) {
                throw new FidoException(FailAuthContext.decode(""));
            }
            // Marked seen only after every child has parsed, so a failed block leaves the tag
            // unset.
            this.seenTags.put(Short.valueOf((short) 15876), true);
            x.setSignedData(ByteUtils.copyOfRange(payload, offset, totalLength + 4));
            return totalLength + 4;
        }
    }

    /**
     * Tag 11792 is the one reader whose tag initSeenTags registers but checkAllTagsSeen does not
     * require.
     */
    private int readTrailer(TlvMessage2 x, byte[] payload, int offset, short prev) throws FidoException {
        if (this.seenTags.get(Short.valueOf((short) 11792)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (prev != 15876) {
            throw new FidoException(LogMessages.decode(""));
        } else {
            short pos = readLength(payload, offset);
            x.setExt(ByteUtils.copyOfRange(payload, offset + 4, pos));
            this.seenTags.put(Short.valueOf((short) 11792), true);
            return pos + 4;
        }
    }

    // Unknown tags are skipped unless they are marked as critical.
    private int checkTag(short tag, short len) throws FidoException {
        if (ProtocolConstants.isFlag2000Set(tag)) {
            StringBuilder stringBuilder = new StringBuilder();
            // The rejected tag appears in the message as a signed decimal short.
            throw new FidoException(stringBuilder.append(LogMessages.decode("")).append(tag).append(FailAuthContext.decode("")).toString());
        }
        // An unknown tag with length 6 returns 10, moving the caller past its header and value.
        return len + 4;
    }

    // Reads the length field of the entry at offset and checks that its value fits in the payload.
    private static short readLength(byte[] payload, int offset) throws FidoException {
        if (offset < 0 || offset + 4 > payload.length) {
            throw new FidoException(LogMessages.decode(""));
        }
        short len = ByteUtils.readShortAt(payload, offset + 2);
        // The length is a signed 16-bit value, so raw values of 0x8000 and up read as negative and
        // are rejected. It must fit in the bytes after this 4-byte header: a 30-byte payload at
        // offset 10 allows at most 16.
        if (len < 0 || len > payload.length - offset - 4) {
            throw new FidoException(LogMessages.decode(""));
        }
        return len;
    }

    private void initSeenTags() {
        // Every tag a reader looks up must be put here, since a missing key makes get return null
        // and booleanValue throw.
        this.seenTags = new Hashtable<>();
        this.seenTags.put(Short.valueOf((short) 15876), false);
        this.seenTags.put(Short.valueOf((short) 11787), false);
        this.seenTags.put(Short.valueOf((short) 11790), false);
        this.seenTags.put(Short.valueOf((short) 11791), false);
        this.seenTags.put(Short.valueOf((short) 11786), false);
        this.seenTags.put(Short.valueOf((short) 11785), false);
        this.seenTags.put(Short.valueOf((short) 11792), false);
        this.seenTags.put(Short.valueOf((short) 11789), false);
        this.seenTags.put(Short.valueOf((short) 11782), false);
    }

    private void checkAllTagsSeen() throws FidoException {
        // Requires eight tags in a fixed order, and the first missing one decides which error is
        // thrown.
        if (!this.seenTags.get(Short.valueOf((short) 15876)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11787)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11790)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11791)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11786)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11785)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11789)).booleanValue()) {
            throw new FidoException(FailAuthContext.decode(""));
        } else if (!this.seenTags.get(Short.valueOf((short) 11782)).booleanValue()) {
            throw new FidoException(LogMessages.decode(""));
        }
    }

    // XORs characters from the end with alternating keys 6 and 9.
    public static String decodeText(String msg) {
        // The last character always takes key 6 and keys alternate toward the start, so an index's
        // key depends on length parity; for length 3, indices 2, 1 and 0 use 6, 9 and 6.
        int len = msg.length();
        char[] res = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            res[i] = (char) (msg.charAt(i) ^ 6);
            // The second decrement makes each pass handle two characters.
            i--;
            // Stops after an odd-length string's first character, which has already taken key 6.
            if (i < 0) {
                break;
            }
            res[i] = (char) (msg.charAt(i) ^ 9);
        }
        // XOR with the same key twice restores a character, so applying this method twice returns
        // the input.
        return new String(res);
    }
}
