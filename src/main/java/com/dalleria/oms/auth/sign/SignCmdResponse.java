/*
 * Parses and builds a binary sign-command response. The message starts with a fixed header of five
 * 2-byte fields: a 13827 marker, a body length, a 10248 marker, version 2 and a status. Only when
 * the status is 0 does a body follow, either a run of LogMessages entries each tagged 14338 or a
 * single 10255-tagged TLV payload. parse walks the bytes with a running offset and fills a fresh
 * instance through the setters, while encode reverses this after computeSize, which calls validate
 * first, sizes the output exactly. matches compares two instances, and unscramble is a standalone
 * character XOR helper.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.tlv.TlvDecoder;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.util.ValueUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage.SdReadWriter;
import com.dalleria.oms.auth.operation.LogStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign cmd command response class
 */
public class SignCmdResponse {

    /**
     * Boxed so that null means "not set yet"; validate rejects null, and getStatus unboxes it, so
     * it must be set before getStatus is called.
     */
    private Short status;
    /**
     * For a status-0 response validate requires exactly one of entries and payload to be non-null.
     */
    private LogMessages[] entries;
    private TlvMessage2 payload;
    /**
     * Undecoded payload value bytes kept by parse's 10255 branch; encode re-serializes payload and
     * never reads this field.
     */
    private byte[] raw;

    private static final String TAG = "SignCmdResp";

    /**
     * Leaves every field null, so validate, and with it encode, fails until setStatus has been
     * called.
     */
    public SignCmdResponse() {

    }

    /**
     * TLV로 응답 메시지를 파싱한다.<br>
     *
     * @param message 전문 데이터 (byte[])
     *
     * @return 파싱된 응답 (SignCmdResponse)
     *
     * @throws FidoException base exception 내보냄
     */
    public static SignCmdResponse parse(byte[] message) throws FidoException {
        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
        try {
            SignCmdResponse result = new SignCmdResponse();
            // A null message is rejected up front; a non-null but truncated message instead fails
            // inside a read and reaches the IndexOutOfBoundsException handler below.
            if (message == null) {
                OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                throw new FidoException();
            }
            int nextIndex = 0;

            int magicNumber = ByteUtils.readShortAt(message, nextIndex);
            if (magicNumber != 13827) {
                OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }
            nextIndex += 2;

            short size = ByteUtils.readShortAt(message, nextIndex) ;
            // The length field counts everything after the first four bytes, e.g. a 10-byte
            // header-only message must carry 6 here.
            if (size + 4 != message.length) {
                OnePassLogger.e(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                throw new FidoException(SdReadWriter.decode(""));
            }
            nextIndex += 2;

            magicNumber = ByteUtils.readShortAt(message, nextIndex);
            if (magicNumber != 10248) {
                OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }
            nextIndex += 2;

            short version = ByteUtils.readShortAt(message, nextIndex);
            // Only version 2 is accepted, which is also the only version encode writes.
            if (version != 2) {
                OnePassLogger.e(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                throw new FidoException(SdReadWriter.decode(""));
            }
            nextIndex += 2;

            short status = ByteUtils.readShortAt(message, nextIndex);
            // The status is stored before it is checked, so a non-zero reply is still returned
            // with its status.
            result.setStatus(status);
            nextIndex += 2;

            // A non-zero status ends parsing here with no body and skips the final consumed-length
            // check; the earlier length check has already matched the whole message.
            if (status != 0) {
                OnePassLogger.w(TAG, LogStrings.decode(""), SdReadWriter.decode("")+status);
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                return result;
            }

            // The tag is read without advancing the offset, so each entry slice below starts at
            // its own tag. For status 0 with nothing after the header, this read goes out of
            // bounds and is reported through the handler.
            magicNumber = ByteUtils.readShortAt(message, nextIndex);
            if (magicNumber == 14338) {
                List<LogMessages> entries = new ArrayList<>();
                do {
                    // An entry's length field sits after its 2-byte tag, and len adds 4 for tag
                    // plus length, e.g. size 20 gives a 24-byte slice and the offset moves 24.
                    size = ByteUtils.readShortAt(message, nextIndex + 2 );
                    int len = size + 4;
                    LogMessages entry = LogMessages.parse(ByteArrayUtils.subArray(message, nextIndex, len));
                    entries.add(entry);
                    nextIndex += len;
                } while (nextIndex != message.length && ByteUtils.readShortAt(message, nextIndex) == 14338);
                result.setEntries(entries.toArray(new LogMessages[0]));
            } else if (magicNumber == 10255) {
                size = ByteUtils.readShortAt(message, nextIndex + 2);
                // The value starts after the 4-byte tag and length, and the offset advance uses
                // the copied array's length plus those 4 bytes.
                byte[] rawPayload = ByteArrayUtils.subArray(message, nextIndex + 4, size);
                TlvDecoder decoder = new TlvDecoder();
                TlvMessage2 payload = decoder.decode(rawPayload);
                result.setPayload(payload);
                result.setRaw(rawPayload);
                nextIndex += rawPayload.length + 4;
            } else {
                OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }

            // Rejects trailing bytes not covered by the parsed body, e.g. a 10255 element whose
            // length field is shorter than what remains.
            if (nextIndex != message.length) {
                OnePassLogger.e(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                throw new FidoException(SdReadWriter.decode(""));
            }
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            return result;
        } catch (IndexOutOfBoundsException e) {
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode("")+e.getMessage());
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }
    }

    /**
     * 전문 사이즈를 계산한다.<br>
     *
     * @return short size
     *
     * @throws FidoException base exception을 내보냄
     */
    private short computeSize() throws FidoException {
        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
        int len = 0;

        try {
            // Validation runs first so that a null status fails here rather than on the unboxing
            // comparison below.
            validate();
        } catch (FidoException e) {
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode("")+e.getMessage());
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            throw e;
        }

        int idx = 0;

        // header: tag, length and status TLV
        len = idx + 10;

        // A non-zero status encodes as the 10-byte header alone.
        if (status != 0) {
            OnePassLogger.w(TAG, LogStrings.decode(""), SdReadWriter.decode("")+status);
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            return (short) len;
        }

        if (entries != null) {

            for (int i = 0; i < entries.length; i++) {
                // encode copies each entry's encode output with no extra framing, so encodedSize
                // must equal that output's length or encode's final check fails.
                len += entries[i].encodedSize();
            }
        } else {
            int payloadEltSize = payload.getTotalLength();
            // Adds 4 for the tag and length that encode writes before the payload bytes, e.g. a
            // total length of 30 gives 10 + 34 = 44.
            len += payloadEltSize + 4;
        }

        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
        return (short) len;
    }

    /**
     * 유효성 체크를 한다.<br>
     *
     * @return True = 유효함 (유효하지 않으면 예외를 내보냄)
     *
     * @throws FidoException base exception을 내보냄
     */
    boolean validate() throws FidoException {
        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
        if (status == null) {
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }
        // A non-zero status is valid without a body, matching parse and encode, which carry none
        // in that case.
        if (status != 0) {
            OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode("")+status);
            OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            return true;
        }
        // For status 0 exactly one body kind must be present; an empty but non-null entries array
        // counts as present.
        if (entries != null && payload != null) {
            OnePassLogger.e(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            throw new FidoException(SdReadWriter.decode(""));
        }
        if (entries == null && payload == null) {
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
        return true;
    }

    /**
     * byte array로 변환한다.<br>
     *
     * @return 인코딩된 전문 (byte[])
     *
     * @throws FidoException base exception 내보냄
     */
    public byte[] encode() throws FidoException {
        OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));

        try {
            // computeSize both validates and gives the exact array length, so every later write
            // must land inside it.
            short size = computeSize();

            byte[] result = new byte[size];
            int nextIndex = 0;

            ByteUtils.writeShortAt((short) 13827, result, nextIndex);
            nextIndex += 2;

            // The stored length is the total minus 4, so parse's size + 4 == length check holds,
            // e.g. a 44-byte result stores 40.
            ByteUtils.writeShortAt((short)(size - 4), result, nextIndex);
            nextIndex += 2;

            ByteUtils.writeShortAt((short) 10248, result, nextIndex);
            nextIndex += 2;

            ByteUtils.writeShortAt((short) 2, result, nextIndex);
            nextIndex += 2;

            // validate has already ensured status is non-null, so this unboxing is reached only
            // with a value.
            ByteUtils.writeShortAt(status, result, nextIndex );
            nextIndex += 2;

            if (status != 0) {
                OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode("")+status);
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                return result;
            }

            if (entries != null) {
                int writeSize;

                // Entries are written back to back, each carrying its own framing from its encode
                // output.
                for (int i  = 0; i < entries.length; i++) {
                    byte[] bytes = entries[i].encode();

                    ByteUtils.copyAt(bytes, result, nextIndex);
                    writeSize = bytes.length;

                    nextIndex += writeSize;
                }
            } else {
                // The payload is re-serialized from the decoded TLV, not taken from raw.
                byte[] byPayload = payload.toBytes();
                ByteUtils.writeShortAt((short) 10255, result, nextIndex);
                nextIndex += 2;

                ByteUtils.writeShortAt((short)byPayload.length, result, nextIndex );
                nextIndex += 2;

                ByteUtils.copyAt(byPayload, result, nextIndex);
                nextIndex += byPayload.length;
            }

            // Catches a mismatch between the size computeSize predicted and the bytes actually
            // written; a shorter write would otherwise leave zero bytes at the tail.
            if (nextIndex != result.length) {
                OnePassLogger.e(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                throw new FidoException(SdReadWriter.decode(""));
            }

            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            return result;
        } catch (IndexOutOfBoundsException e) {
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode("")+e.getMessage());
            OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }
    }

    /**
     * Compares this response with another one
     *
     * @return True = same, False = different
     */
    public boolean matches(SignCmdResponse obj) {
        OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));

        if (obj == null) {
            OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            return false;
        }

        // obj.getStatus() unboxes the other response's status, so obj must have its status set.
        if (!ValueUtils.equalsShort(status, Short.valueOf(obj.getStatus()))) {
            OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
            return false;
        }

        // When this response has entries, only status and entries are compared; payload and raw
        // are ignored on both sides.
        if (entries != null) {
            if (!ValueUtils.equalsArray(entries, obj.getEntries())) {
                OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                return false;
            }
        } else {
            // With no payload here, the two match only if the other also has none; otherwise the
            // comparison is delegated to TlvMessage2.matches.
            if (payload == null ? obj.getPayload() != null : !payload.matches(obj.getPayload())) {
                OnePassLogger.w(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
                return false;
            }
        }
        OnePassLogger.d(TAG, SdReadWriter.decode(""), LogStrings.decode(""));
        return true;
    }

    /******************************************************************
     *                         Getter Methods
     ******************************************************************/
    public TlvMessage2 getPayload() {
        return payload;
    }

    public byte[] getRaw() {
        return raw;
    }

    public short getStatus() {
        return status;
    }

    /**
     * 엔트리와 페이로드를 기준으로 길이를 계산한다. 인코딩 실패 시 0을 돌려준다.
     */
    public short encodedLength() {
        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));

        // Counted independently of computeSize: 2, plus 4 when entries exist, plus each entry's
        // two values with 2 bytes apiece. For example, one entry with 5-byte and 3-byte values
        // gives 2 + 4 + 7 + 5 = 18.
        int result = 2;
        if (entries != null) {
            result += 4;
            for (int i = 0; i < entries.length; i++) {
                result += entries[i].getFirstValue().length + 2;
                result += entries[i].getSecondValue().length + 2;
            }
        }

        // Adds the serialized payload plus 4 even when entries were counted too; a serialization
        // failure makes the whole result 0.
        if (payload != null) {
            try {
                result += payload.toBytes().length + 4;
            } catch (FidoException e) {
                OnePassLogger.e(TAG, LogStrings.decode(""), SdReadWriter.decode("")+e.getMessage());
                OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
                return 0;
            }
        }

        OnePassLogger.d(TAG, LogStrings.decode(""), SdReadWriter.decode(""));
        return (short)result;
    }

    public LogMessages[] getEntries() {
        return entries;
    }

    /******************************************************************
     *                         Setter Methods
     ******************************************************************/

    public void setPayload(TlvMessage2 payload) {
        this.payload = payload;
    }

    /**
     * Package-private; within this class only parse calls it.
     */
    void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setEntries(LogMessages[] entries) {
        // Stores the caller's array reference, so later changes to that array show up in encode
        // and matches.
        this.entries = entries;
    }

    /******************************************************************
     *                      String Override Methods
     ******************************************************************/
    @Override
    public String toString() {
        // Arrays.toString renders a null entries or raw as "null", so this works on an unfilled
        // instance.
        return SdReadWriter.decode("") + status + LogStrings.decode("") + Arrays.toString(entries)
                + SdReadWriter.decode("") + payload + LogStrings.decode("") + Arrays.toString(raw)
                + SdReadWriter.decode("");
    }

    // 끝 글자부터 0x40, 0x19를 번갈아 XOR 한다.
    public static String unscramble(String uMsg) {
        char ch;
        char[] dMsg = new char[uMsg.length()];
        // Walks from the last index down in steps of two, XORing the character at i with 0x40 and
        // the one before it with 25. For "abc", index 2 gets 0x40, index 1 gets 25 and index 0
        // gets 0x40. An empty string returns empty, and a null argument throws a
        // NullPointerException at length().
        for (int i = dMsg.length - 1; i >= 0; i -= 2) {
            ch = uMsg.charAt(i);
            dMsg[i] = (char)(ch ^ 0x40);
            // For an odd length the first character is handled by the 0x40 step, and this break
            // stops the loop before reading index -1.
            if (i - 1 < 0) {
                break;
            }
            ch = uMsg.charAt(i-1);
            dMsg[i-1] = (char)(ch ^ 25);
        }
        return new String(dMsg);
    }
}
