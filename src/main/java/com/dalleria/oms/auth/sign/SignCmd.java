/*
 * Parses, validates, sizes and rebuilds a signing command encoded as a run of units, each with a
 * 2-byte tag, a 2-byte length and that many value bytes. parse walks a byte array from the front.
 * It checks an outer unit whose length must cover the rest of the array, then a fixed one-byte op
 * code, then the mandatory signed data and signature units, with optional units before, between
 * and after them, and fills the fields through the setters. serialize goes the other way: it calls
 * computeLength, which first calls validate, to size the buffer, then writes the units in the same
 * order parse reads them. sameAs compares two commands field by field, and an
 * IndexOutOfBoundsException during parsing or writing is rethrown as FidoException.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.util.ValueUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CryptoStringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one signing command; the setters store the given arrays by reference, and parse fills the
 * fields through those same setters.
 */
public class SignCmd {

    private static final String LOG_TAG = "SignCmd";

    /**
     * Boxed so that null can mean not yet set; validate rejects null, and serialize unboxes it
     * into a single byte.
     */
    private Byte opCode;
    private byte[] auxData; // optional
    private byte[] signedData;
    private byte[] extraData; // optional
    private byte[] signature;
    private byte[] ticket; // optional
    /**
     * One entry per repeated item unit, in encoding order; parse leaves it null when the encoding
     * ends before any item unit.
     */
    private byte[][] items; // optional

    /**
     * Decodes the layout in order, with startIndex always pointing at the next unit header.
     * Example: an op code only, 2 bytes of signed data and a 3-byte signature give 9 + 6 + 7 = 22
     * bytes, with 18 in the outer length field.
     */
    public static SignCmd parse(byte[] signCmdData) throws FidoException {
        OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
        try {
            // The result is filled as each unit is read, but any failure throws, so a partially
            // parsed command is never returned.
            SignCmd signCmd = new SignCmd();

            // Validate Overall [Tag][Length][Value]s
            if (signCmdData == null) {
                OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                throw new FidoException();
            }

            // Validate TAG(1)
            if ((short) 13315 != ByteUtils.readShortFromIndex(signCmdData, 0)) {
                OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                throw new FidoException(StringDecoder.decode(""));
            }

            // Validate LENGTH(1)
            if (ByteUtils.readShortAt(signCmdData, 2) + 4 != signCmdData.length) {
                // The outer length counts every byte after the 4-byte outer header, so it must
                // equal the array length minus 4; extra or missing bytes fail here.
                OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                throw new FidoException(CryptoStringDecoder.decode(""));
            }

            // Validate TAG(2)
            if ((short) 10253 != ByteUtils.readShortFromIndex(signCmdData, 4)) {
                OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                throw new FidoException(StringDecoder.decode(""));
            }

            // Validate LENGTH(2)
            short length = ByteUtils.readShortFromIndex(signCmdData, 6);
            // The op code unit must declare exactly one value byte, which is read from index 8
            // below.
            if (length != 1) {
                OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                throw new FidoException(CryptoStringDecoder.decode(""));
            }

            // Assign Value(1, Op Code)
            signCmd.setOpCode(signCmdData[8]);

            // Parse the optional [Tag][Length](I)
            int startIndex = length + 4 + 4;
            // startIndex is 9 here: 4 bytes of outer header plus the 4-byte op code header plus
            // its single value byte.
            short tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            // Auxiliary data is only recognized directly after the op code; when present,
            // startIndex skips its header and value, and the next tag is read so the signed data
            // check below sees it.
            if (tag == (short) 10244) { // OPTIONAL [Tag][Length](I)
                short tdLength = ByteUtils.readShortFromIndex(signCmdData, startIndex + 2);
                signCmd.setAuxData(ByteUtils.copyOfRange(signCmdData, startIndex + 4, tdLength));
                startIndex += (tdLength + 4);
                tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            }

            // Validate TAG(3)
            if (tag != (short) 11786) {
                OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                throw new FidoException(StringDecoder.decode(""));
            }

            // Assign Value(2, Signed Data)
            length = ByteUtils.readShortFromIndex(signCmdData, startIndex + 2);
            // The signed data unit is mandatory; its value starts just past its 4-byte header and
            // uses the declared length.
            signCmd.setSignedData(ByteUtils.copyOfRange(signCmdData, startIndex + 4, length));

            // Parse the optional [Tag][Length](II)
            startIndex += (length + 4);
            // Extra data is optional and is only recognized between signed data and signature.
            tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            if (tag == (short) 10256) { //OPTIONAL [Tag][Length](II)
                short extLength = ByteUtils.readShortFromIndex(signCmdData, startIndex + 2);
                signCmd.setExtraData(ByteUtils.copyOfRange(signCmdData, startIndex + 4, extLength));
                startIndex += (extLength + 4);
                tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            }

            // Validate TAG(5)
            if (tag != (short) 10245) {
                OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                throw new FidoException(CryptoStringDecoder.decode(""));
            }

            // Assign Value(3, Signature)
            length = ByteUtils.readShortFromIndex(signCmdData, startIndex + 2);
            signCmd.setSignature(ByteUtils.copyOfRange(signCmdData, startIndex + 4, length));

            // Move past the signature TLV
            startIndex += (length + 4);

            // Ending exactly after the signature is valid, and ticket and items are set to null
            // explicitly.
            if (startIndex == signCmdData.length) {
                // There is no Ticket, and Items
                OnePassLogger.i(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                signCmd.setTicket(null);
                signCmd.setItems(null);
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                return signCmd;
            }

            tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            // A ticket, if present, must come right after the signature and before any item.
            if (tag == (short) 10243) { //OPTIONAL TLV(IV)
                short tdLength = ByteUtils.readShortFromIndex(signCmdData, startIndex + 2);
                signCmd.setTicket(ByteUtils.copyOfRange(signCmdData, startIndex + 4, tdLength));
                startIndex += (tdLength + 4);

                // Ending right after the ticket is also valid, with no items.
                if (startIndex == signCmdData.length) {
                    //There is no Items
                    OnePassLogger.i(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                    signCmd.setItems(null);
                    OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                    return signCmd;
                }

                // Reads the tag after the ticket so the item check below applies to it.
                tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);
            }

            // Validate TAG(6)
            if (tag != (short) 10241) {
                // Anything other than an item tag at this point, whether after the signature or
                // after the ticket, is rejected.
                OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
                throw new FidoException(StringDecoder.decode(""));
            }

            // Parse Items
            List<byte[]> itemList = new ArrayList<>();

            // Collects consecutive item units; it runs at least once because the check above
            // confirmed the first item tag, and it stops at the end of the array or at the first
            // non-item tag.
            while (true) {
                length = ByteUtils.readShortAt(signCmdData, startIndex + 2);
                itemList.add(ByteArrayUtils.subArray(signCmdData, startIndex + 4, length));
                startIndex += (length + 4);

                //Read the next tag
                if (startIndex == signCmdData.length) {
                    break;
                }

                // Peeks at the next tag without advancing, so if the loop exits here, startIndex
                // stays on that header and the check after the loop rejects it.
                tag = ByteUtils.readShortFromIndex(signCmdData, startIndex);

                //No more Items
                if (tag != (short) 10241) {
                    break;
                }
            }

            // Passing a zero-length array makes toArray return a byte[][] sized to the list.
            signCmd.setItems(itemList.toArray(new byte[0][]));

            // Reached when the item loop stopped on another tag, meaning bytes remain that no unit
            // in the layout accepts.
            if (startIndex != signCmdData.length) {
                OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                throw new FidoException(CryptoStringDecoder.decode(""));
            }

            OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            return signCmd;
        } catch (IndexOutOfBoundsException e) {
            // A read outside the array in the try body, for example a length field larger than the
            // bytes left, raises IndexOutOfBoundsException; it is reported as FidoException, so
            // callers only handle that one type.
            OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode("") + e.getMessage());
            OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            throw new FidoException(StringDecoder.decode(""));
        }
    }

    /**
     * @return total encoded length of this SignCmd
     * @throws FidoException if not contain mandatory data.
     */
    short computeLength() throws FidoException {
        // Adds a 4-byte header plus the value length for every present unit, in the order
        // serialize writes them. Example: 32 bytes of signed data and a 64-byte signature with
        // nothing optional give 9 + 36 + 68 = 113.
        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));

        try {
            // validate runs first, so the unconditional signedData and signature length reads
            // below never see null; its exception is logged and rethrown unchanged.
            this.validate();
        } catch (FidoException e) {
            OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
            throw e;
        }

        // Tag(2B) + Length(2B) + TLV(1, Op Code)
        short totalLength = (short) (4 + 5);

        // TLV(2, Auxiliary Data)(I)
        if (auxData != null) {
            // The running total is a short, so each compound addition is narrowed to 16 bits.
            totalLength += 4 + (short) auxData.length;
        }

        // TLV(3, Signed Data)(II)
        totalLength += 4 + (short) signedData.length;

        // TLV(4, Extra Data)(IIA)
        if (extraData != null) {
            totalLength += 4 + (short) extraData.length;
        }

        // TLV(5, Signature)(IV)
        totalLength += 4 + (short) signature.length;

        // TLV(6, Ticket)
        if (ticket != null) {
            totalLength += 4 + (short) ticket.length;
        }

        // TLV(7, Item)
        if (items != null) {
            // Each item adds its own 4-byte header, the same sum getItemsEncodedLength returns.
            for (int i = 0; i < items.length; i++) {
                totalLength += 4 + (short) items[i].length;
            }
        }

        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
        return totalLength;
    }

    /**
     * @return true if validation passed successfully.
     * @throws FidoException if not contain mandatory data.
     */
    boolean validate() throws FidoException {
        // Checks only the three fields that serialize writes unconditionally, so the optional
        // fields may stay null; it returns true or throws, never false.
        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));

        // Validate Byte(1, Op Code)
        if (opCode == null) {
            OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
            OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
            throw new FidoException(CryptoStringDecoder.decode(""));
        }

        // Validate Data(II)
        if (signedData == null) {
            OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            throw new FidoException(StringDecoder.decode(""));
        }

        // Validate Signature(IV)
        if (signature == null) {
            OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
            OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
            throw new FidoException(CryptoStringDecoder.decode(""));
        }

        OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
        return true;
    }

    /**
     * Gets the SignCmd as a byte array.
     *
     * @return the SignCmd as a byte array
     * @throws FidoException if not contain mandatory data or an internal error has occurred.
     */
    public byte[] serialize() throws FidoException {
        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
        // offset is the write position and must land exactly on the buffer end, which is checked
        // after the last unit.
        int offset = 0;

        try {
            // Throws FidoException from validate when a mandatory field is null; the buffer is
            // sized to the whole encoding, outer header included.
            short unitLength = computeLength();

            byte[] signCmd = new byte[unitLength];

            // TLV(0, SignCmd)
            ByteUtils.writeShortTo((short) 13315, signCmd, offset);
            offset += 2;
            // The outer length excludes its own 4-byte header, for example 109 for a 113-byte
            // command, which is the value parse compares against the array length.
            ByteUtils.writeShortAt((short) (unitLength - 4), signCmd, offset);
            offset += 2;

            // TLV(1, Op Code)
            ByteUtils.writeShortTo((short) 10253, signCmd, offset);
            offset += 2;
            // The op code unit always declares length 1, the only value parse accepts.
            ByteUtils.writeShortAt((short) 1, signCmd, offset);
            offset += 2;
            // Auto-unboxing is safe from null here because validate, called inside computeLength,
            // has already rejected a null op code.
            signCmd[offset] = opCode;
            offset += 1;

            // TLV(2, Auxiliary Data)(I)
            if (auxData != null) {
                // Optional units are written at the positions where parse looks for them:
                // auxiliary data before signed data, extra data before signature, and ticket
                // before items.
                ByteUtils.writeShortTo((short) 10244, signCmd, offset);
                offset += 2;
                ByteUtils.writeShortAt((short) auxData.length, signCmd, offset);
                offset += 2;
                ByteUtils.copyAt(auxData, signCmd, offset);
                offset += auxData.length;
            }

            // TLV(3, Signed Data)(II)
            ByteUtils.writeShortTo((short) 11786, signCmd, offset);
            offset += 2;
            ByteUtils.writeShortAt((short) signedData.length, signCmd, offset);
            offset += 2;
            ByteUtils.copyAt(signedData, signCmd, offset);
            offset += signedData.length;

            // TLV(4, Extra Data)(IIA)
            if (extraData != null) {
                ByteUtils.writeShortTo((short) 10256, signCmd, offset);
                offset += 2;
                ByteUtils.writeShortAt((short) extraData.length, signCmd, offset);
                offset += 2;
                ByteUtils.copyAt(extraData, signCmd, offset);
                offset += extraData.length;
            }

            // TLV(5, Signature)(IV)
            ByteUtils.writeShortTo((short) 10245, signCmd, offset);
            offset += 2;
            ByteUtils.writeShortAt((short) signature.length, signCmd, offset);
            offset += 2;
            ByteUtils.copyAt(signature, signCmd, offset);
            offset += signature.length;

            // TLV(6, Ticket)
            if (ticket != null) {
                ByteUtils.writeShortTo((short) 10243, signCmd, offset);
                offset += 2;
                ByteUtils.writeShortAt((short) ticket.length, signCmd, offset);
                offset += 2;
                ByteUtils.copyAt(ticket, signCmd, offset);
                offset += ticket.length;
            }

            // TLV(7, Item)
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Each item gets its own tag and header, and parse collects them back into
                    // items in this order.
                    ByteUtils.writeShortTo((short) 10241, signCmd, offset);
                    offset += 2;
                    ByteUtils.writeShortAt((short) items[i].length, signCmd, offset);
                    offset += 2;
                    ByteUtils.copyAt(items[i], signCmd, offset);
                    offset += items[i].length;
                }
            }

            // A mismatch means the units written and the size from computeLength disagree.
            if (offset != signCmd.length) {
                OnePassLogger.e(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
                throw new FidoException(CryptoStringDecoder.decode(""));
            }

            OnePassLogger.d(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            return signCmd;
        } catch (IndexOutOfBoundsException e) {
            // Writes past the buffer end from the copies above are reported as FidoException.
            OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode("") + e.getMessage());
            OnePassLogger.e(LOG_TAG, StringDecoder.decode(""), CryptoStringDecoder.decode(""));
            throw new FidoException(StringDecoder.decode(""));
        }
    }

    /**
     * Field-by-field equality through ValueUtils that returns at the first difference; the order
     * of checks changes only how early it returns, not the result.
     */
    public boolean sameAs(SignCmd target) {

        // A null target is never the same.
        if (target == null) {
            return false;
        }

        if (!(ValueUtils.equalsBytes(this.auxData, target.getAuxData()))) {
            return false;
        }

        if (!(ValueUtils.equalsByte(this.opCode, target.getOpCode()))) {
            return false;
        }

        if (!(ValueUtils.equalsBytes(this.signedData, target.getSignedData()))) {
            return false;
        }

        if (!(ValueUtils.equalsBytes(this.signature, target.getSignature()))) {
            return false;
        }

        if (!(ValueUtils.equalsBytes(this.extraData, target.getExtraData()))) {
            return false;
        }

        if (!(ValueUtils.equalsBytes(this.ticket, target.getTicket()))) {
            return false;
        }

        if (!(ValueUtils.equalsByteMatrix(this.items, target.getItems()))) {
            return false;
        }

        return true;
    }

    public byte[] getAuxData() {
        return auxData;
    }

    public Byte getOpCode() {
        return opCode;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public byte[][] getItems() {
        return items;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public byte[] getTicket() {
        return ticket;
    }

    public short getItemsEncodedLength() {
        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
        // Sums in an int, then narrows to short; it is 0 when items is null. Example: items of 10
        // and 20 bytes give 14 + 24 = 38.
        int encodedLength = 0;

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                encodedLength += (items[i].length + 4);
            }
        }
        OnePassLogger.d(LOG_TAG, CryptoStringDecoder.decode(""), StringDecoder.decode(""));
        return (short) encodedLength;
    }

    public void setAuxData(byte[] auxData) {
        this.auxData = auxData;
    }

    public void setOpCode(Byte opCode) {
        this.opCode = opCode;
    }

    public void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }

    /**
     * Stored as given; computeLength and serialize read items[i].length for each entry.
     */
    public void setItems(byte[][] items) {
        this.items = items;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // Joins labels with each field rendered by Arrays.toString, which prints null for an
        // absent array.
        return CryptoStringDecoder.decode("") + opCode + StringDecoder.decode("") + Arrays.toString(auxData) + CryptoStringDecoder.decode("") +
                Arrays.toString(signedData) + StringDecoder.decode("") + Arrays.toString(extraData) + CryptoStringDecoder.decode("") +
                Arrays.toString(signature) + StringDecoder.decode("") + Arrays.toString(ticket) + CryptoStringDecoder.decode("") +
                Arrays.toString(items) + StringDecoder.decode("");
    }

}
