/*
 * Reads and writes a binary tag-length-value authentication message whose fields are kept as
 * nullable members. parse walks a byte array with a running offset and checks each fixed tag and
 * length in order: header, version, nine-byte key handle, fifteen-byte extension info block,
 * optional extension name, optional extension entries, public key, then one or more signature
 * counters. It fills a new instance through its setters. serialize goes the other way: size calls
 * validate and sums the encoded lengths, then serialize fills an array of exactly that size in the
 * same order. Each failure path logs and throws FidoException.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.codec.ByteArrayUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.auth.utility.crypto.KeyMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields are boxed or array types so that null means not yet set; validate relies on this to
 * detect missing required values.
 */
public class AuthMessage {

    /**
     * Must be nine bytes long; both parse and validate reject any other length.
     */
    private byte[] keyHandle;
    private byte[] publicKey;
    /**
     * One value per signature counter entry at the end of the message; a successful parse always
     * leaves at least one.
     */
    private Short[] counters;
    private Short timeout;
    private Byte version;

    /**
     * Fields from flags through counter, together with keyType, algorithm, attestation and the
     * timeout above, make up the fifteen value bytes of the extension info block, in wire order
     * flags, mode, counter, keyType, algorithm, attestation, timeout.
     */
    private Short flags;
    /**
     * Optional: written under tag 10252 only when non-null, and size counts it only then.
     */
    private byte[] extensionData;
    private Short keyType;
    private Short algorithm;
    private Byte mode;
    /**
     * Optional: stays null when the message has no extension entries, and both size and serialize
     * then skip the entry list.
     */
    private Extension2[] entries;
    private Short attestation;
    private Integer counter;

    /**
     * Passed as the first argument of every logger call in this class.
     */
    private static final String EMPTY = "";

    /**
     * Returns a new instance or throws. It does not call validate, but a successful parse has set
     * every field that validate checks for null. Each check either advances offset by exactly what
     * it consumed or throws, so offset always points at the next expected tag.
     */
    public static AuthMessage parse(byte[] data) throws FidoException {
        OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
        AuthMessage authReq = new AuthMessage();

        try {
            // Rejected before any read, so the reads below can assume an array.
            if (data == null) {
                OnePassLogger.w(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }

            int offset = 0;

            // The message type must be 14353, and the next short must give the length of
            // everything after the four-byte header.
            short typeTag = ByteUtils.readShortFromIndex(data, offset);
            if (typeTag != 14353)
            {
                OnePassLogger.w(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }
            offset += 2;

            // Example: a 60-byte message must declare 56 here. A declared length that is longer or
            // shorter than what is present is rejected before any field is read.
            if (ByteUtils.readShortAt(data, offset) + 4 != data.length)
            {
                OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }
            offset += 2;

            /* 1. version_tag */
            if (ByteUtils.readShortFromIndex(data, offset) != 10253)
            {
                OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }
            offset += 2;

            // 1.1. version_length
            if (ByteUtils.readShortAt(data, offset) != 0x01)
            {
                OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }
            offset += 2;

            // 1.2. version_value
            authReq.setVersion(data[offset++]);

            /* 2. payload_header.authinfo_attr */

            // 2.1. authinfo_attr_tag
            if (ByteUtils.readShortFromIndex(data, offset) != 11787)
            {
                OnePassLogger.w(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }
            offset += 2;

            // 2.2. authinfo_attr_length
            short authinfoLength = ByteUtils.readShortAt(data, offset);
            offset += 2;
            // Only a nine-byte key handle is accepted, the same length validate later requires.
            if (authinfoLength != 0x09)
            {
                OnePassLogger.w(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }

            // 2.3 key_handle
            authReq.setKeyHandle(ByteUtils.copyOfRange(data, offset, authinfoLength));
            // offset now points at the extension info tag.
            offset += authinfoLength;

            /* 3. extension info */

            //3.1 extension_info_tag
            if (ByteUtils.readShortFromIndex(data, offset) != 10249)
            {
                OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }

            //3.2 extension_info_length
            if (ByteUtils.readShortAt(data, offset+2) != 15)
            {
                OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }
            // Tag and length are checked in place and skipped together here. The length must be 15
            // because the block holds flags 2 + mode 1 + counter 4 + keyType 2 + algorithm 2 +
            // attestation 2 + timeout 2 bytes.
            offset += 4;

            //3.3.1 flags
            authReq.setFlags(ByteUtils.readShortFromOffset(data, offset));
            offset += 2;

            //3.3.2 mode
            authReq.setMode(data[offset++]);

            //3.3.3 counter
            int counter_attr = ByteUtils.readIntAt(data, offset);
            authReq.setCounter(counter_attr);
            // The counter is a four-byte int, so offset moves by 4, unlike the two-byte fields
            // around it.
            offset += 4;

            //3.3.4 key type
            authReq.setKeyType(ByteUtils.readShortFromOffset(data, offset));
            offset += 2;

            //3.3.5 algorithm
            authReq.setAlgorithm(ByteUtils.readShortFromOffset(data, offset));
            offset += 2;

            //3.3.6 attestation
            authReq.setAttestation(ByteUtils.readShortFromOffset(data, offset));
            offset += 2;

            //3.3.7 timeout
            authReq.setTimeout(ByteUtils.readShortFromOffset(data, offset));
            // After timeout, offset is 4 + 5 + 13 + 19 = 41 bytes into any message that passed the
            // checks above (header, version, key handle section, extension info).
            offset += 2;

            //4. READ EXTENSION NAME
            short extTag = ByteUtils.readShortFromIndex(data, offset);

            // 4.1 extension_name_tag (optional)
            if (extTag == 10252) {
                // 4.2 extension_name_length
                short extensionNameLength = ByteUtils.readShortFromIndex(data, offset + 2);
                // 4.3 extension data
                authReq.setExtensionData(ByteUtils.copyOfRange(data, offset + 4, extensionNameLength));
                // Skips the four tag and length bytes plus the name, then reads the next tag so
                // that the entry loop and the public key check see it.
                offset += extensionNameLength + 4;
                extTag = ByteUtils.readShortFromIndex(data, offset);
            }

            //5. extension_entry (optional)
            if (extTag == 10251) {
                // If both are present, entries must come after the extension name. Each entry, tag
                // and length included, is handed whole to Extension2.parse.
                List<Extension2> extensions = new ArrayList<>();

                do {
                    // 5.1 extension_entry_tag
                    // 5.2 extension_entry_size
                    int entrySize = ByteUtils.readShortFromIndex(data, offset + 2) + 4;
                    // 5.3 whole entry including tag and length
                    extensions.add(Extension2.parse(ByteArrayUtils.subArray(data, offset, entrySize)));
                    // Example: an entry that declares length 6 spans 10 bytes, so offset moves by
                    // 10 to the next tag.
                    offset += entrySize;

                    extTag = ByteUtils.readShortFromIndex(data, offset);
                } while (extTag == 10251);

                // Not reached when no entry tag was found, so entries then stays null.
                authReq.setEntries(extensions.toArray(new Extension2[0]));
            }

            /* 6. public key */
            if (extTag != 10250)
            {
                // The public key is required. Any tag other than 10250 at this point is rejected,
                // including an unknown tag after the optional parts.
                OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }

            {
                short publicKeyLength = ByteUtils.readShortFromIndex(data, offset + 2);
                authReq.setPublicKey(ByteUtils.copyOfRange(data, offset + 4, publicKeyLength));
                // Skips the tag, the length and the key bytes together.
                offset += publicKeyLength + 4;
            }

            // 7. signature_counter
            if (ByteUtils.readShortFromIndex(data, offset) != 10247)
            {
                // At least one signature counter entry must follow the public key.
                OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
                throw new FidoException(LogStrings.decode(""));
            }

            //7.1 counter_entry
            List<Short> counters = new ArrayList<>();
            do {
                // Masking reads the declared length as unsigned, from 0 to 65535, so a length with
                // the high bit set does not turn negative when offset is advanced.
                int sigKeyLength = ByteUtils.readShortFromIndex(data, offset + 2) & 0xFFFF;
                // Only the first two value bytes are kept. offset still skips the whole declared
                // value, so longer entries parse but their extra bytes are dropped.
                counters.add(ByteUtils.readShortFromOffset(data, offset + 4));
                offset += sigKeyLength + 4;

                // Stops at the exact end of input instead of reading another tag past the array.
                if (offset == data.length) {
                    break;
                }
            } while (ByteUtils.readShortFromIndex(data, offset) == 10247);

            // The counter loop runs at least once, so the array is never empty here.
            authReq.setCounters(counters.toArray(new Short[0]));

            // Reached when the counter loop stopped on a tag other than 10247 and left bytes
            // unparsed after it.
            if (offset != data.length) {
                OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
                throw new FidoException(KeyMaterial.decode(""));
            }

            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            return authReq;

        } catch (IndexOutOfBoundsException e) {
            // An index exception from a read past the end of truncated input is turned into
            // FidoException here, so callers see the same exception type as for other format
            // errors.
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode("") + e.getMessage());
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }
    }

    // package private
    short size() throws FidoException {
        // Returns the exact length that serialize will write. validate runs first, so the required
        // fields dereferenced below are known to be non-null.
        OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));

        int size = 0;

        try {
            // Validation failures are logged here and rethrown unchanged.
            validate();
        }
        catch (FidoException e)
        {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode("") + e.getMessage());
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw e;
        }

        /* message header and 1. version */
        size = (short) (size + 4 + 5);

        /* 2. payload_header.authinfo_attr */
        size = (short) (size + 4 + keyHandle.length);

        /* 3. extension info: tag, length and 15 value bytes */
        size = (short) (size + 19);

        // extension name
        if (extensionData != null)
            size =(short) (size + extensionData.length + 4);

        // Optional parts add nothing when they are null.
        if( entries != null ){
            for(int i = 0 ; i < entries.length ; i++){
                size = (short) (size + 4 + entries[i].length());
            }
        }

        /* 4. public key */
        size = (short) (size + 4 + publicKey.length);

        /* 5. signature counter */

        for (int i = 0; i < counters.length; i++)
            size = (short) (size + 6);

        // Example: with no extension name or entries, a 65-byte public key and one counter, the
        // total is 9 + 13 + 19 + 69 + 6 = 116 bytes.
        OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));

        return (short) size;
    }

    /**
     * Returns true or throws; it never returns false. It checks only that required fields are
     * present, plus the nine-byte key handle length. extensionData and entries are optional and
     * are not checked.
     */
    boolean validate() throws FidoException {
        OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
        if (version == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        // Rejects both a missing handle and any length other than 9.
        if (keyHandle == null || keyHandle.length != 0x09) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        if (flags == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        if (mode == null) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        if (counter == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        if (keyType == null) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        if (algorithm == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        if (attestation == null) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        if (timeout == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        if (publicKey == null) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            throw new FidoException(LogStrings.decode(""));
        }

        if (counters == null) {
            OnePassLogger.e(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
            throw new FidoException(KeyMaterial.decode(""));
        }

        OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
        return true;
    }

    /**
     * Writes the sections in the same order and with the same tags that parse reads them.
     */
    public byte[] serialize() throws FidoException {
        OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));

        int offset = 0;

        // size() validates first, so a missing required field throws before any byte is written,
        // and the array is sized exactly for the content.
        byte[] res = new byte[this.size()];

        /* message_hdr */
        // 1. message type
        ByteUtils.writeShortTo((short) 14353, res, offset);
        offset += 2;

        // 2. total_length
        ByteUtils.writeShortAt((short) (res.length - 4), res, offset);
        offset += 2;


        /* 1. version_tag */
        ByteUtils.writeShortTo((short) 10253, res, offset);
        offset += 2;

        // 1.1. version_length
        ByteUtils.writeShortAt((short) 0x01, res, offset);
        offset += 2;

        // 1.2. version_value
        res[offset++] = version;

        /* 2. payload_header.authinfo_attr */

        // 2.1. authinfo_attr_tag
        ByteUtils.writeShortTo((short) 11787, res, offset);
        offset += 2;

        // 2.2. authinfo_attr_length
        ByteUtils.writeShortAt((short) keyHandle.length, res, offset);
        offset += 2;

        // 2.3. key_handle
        ByteUtils.copyAt(keyHandle, res, offset);
        offset += keyHandle.length;

        /* 3. extension info */
        ByteUtils.writeShortTo((short) 10249, res, offset);
        offset += 2;

        // Always 15, because the seven fields written below fill exactly that many bytes.
        ByteUtils.writeShortAt((short) 15, res, offset);
        offset += 2;

        // 3.1. flags
        ByteUtils.putShort(flags, res, offset);
        offset += 2;

        // mode is the only single-byte field in the block and sits between flags and counter.
        res[offset++] = mode;

        // 3.2. counter
        ByteUtils.writeIntAt(counter, res, offset);
        offset += 4;

        // 3.3. keyType
        ByteUtils.putShort(keyType, res, offset);
        offset += 2;

        // 3.4. algorithm
        ByteUtils.putShort(algorithm, res, offset);
        offset += 2;

        // 3.5. attestation
        ByteUtils.putShort(attestation, res, offset);
        offset += 2;

        // 3.6. timeout
        ByteUtils.putShort(timeout, res, offset);
        offset += 2;

        /* extension name */
        if (extensionData != null) {
            // The extension name section is written only when extensionData is set, in line with
            // the condition in size().
            ByteUtils.writeShortTo((short) 10252, res, offset);
            offset += 2;

            ByteUtils.writeShortAt((short) extensionData.length, res, offset);
            offset += 2;

            ByteUtils.copyAt(extensionData, res, offset);
            offset += extensionData.length;
        }

        /* entry list */
        if( entries != null ){
            for(int i = 0 ; i < entries.length ; i++){
                // Each entry writes its own tag and length, while the other sections are tagged in
                // this method.
                byte[] tmp = entries[i].serialize();
                ByteUtils.copyAt(tmp, res, offset);
                offset += tmp.length;
            }
        }

        /* 4. public key */
        ByteUtils.writeShortTo((short) 10250, res, offset);
        offset += 2;

        ByteUtils.writeShortAt((short) publicKey.length, res, offset);
        offset += 2;

        ByteUtils.copyAt(publicKey, res, offset);
        offset += publicKey.length;

        /* 5. signature counter */
        for (int i = 0; i < counters.length; i++) {
            // Each counter becomes its own six-byte entry with its length fixed at 2, even if
            // parse read it from a longer entry.
            ByteUtils.writeShortTo((short) 10247, res, offset);
            offset += 2;

            ByteUtils.writeShortAt((short) 2, res, offset);
            offset += 2;

            ByteUtils.putShort(counters[i], res, offset);
            offset += 2;
        }

        // Catches any disagreement between what size() counted and the bytes written above.
        if (offset != res.length) {
            OnePassLogger.e(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));
            OnePassLogger.d(EMPTY, LogStrings.decode(""), KeyMaterial.decode(""));

            throw new FidoException(LogStrings.decode(""));
        }

        OnePassLogger.d(EMPTY, KeyMaterial.decode(""), LogStrings.decode(""));
        return res;
    }

    /**
     * Getters return the stored arrays and objects themselves, so callers share them with this
     * instance.
     */
    public byte[] getKeyHandle() {
        return keyHandle;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public Short[] getCounters() {
        return counters;
    }

    public Short getTimeout() {
        return timeout;
    }

    public Byte getVersion() {
        return version;
    }

    public Short getFlags() {
        return flags;
    }

    public byte[] getExtensionData() {
        return extensionData;
    }

    public Short getKeyType() {
        return keyType;
    }

    public Short getAlgorithm() {
        return algorithm;
    }

    public Byte getMode() {
        return mode;
    }

    public Extension2[] getEntries() {
        return entries;
    }

    public Short getAttestation() {
        return attestation;
    }

    public Integer getCounter() {
        return counter;
    }

    /* Setter */

    public void setKeyHandle(byte[] keyHandle) {
        // Setters store arrays as given without copying, so later changes to the caller's array
        // show in this message and in what serialize writes.
        this.keyHandle = keyHandle;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public void setCounters(Short[] counters) {
        this.counters = counters;
    }

    public void setTimeout(Short timeout) {
        this.timeout = timeout;
    }

    public void setVersion(Byte version) {
        this.version = version;
    }

    public void setFlags(Short flags) {
        this.flags = flags;
    }

    public void setExtensionData(byte[] extensionData) {
        this.extensionData = extensionData;
    }

    public void setKeyType(Short keyType) {
        this.keyType = keyType;
    }

    public void setAlgorithm(Short algorithm) {
        this.algorithm = algorithm;
    }

    public void setMode(Byte mode) {
        this.mode = mode;
    }

    public void setEntries(Extension2[] entries) {
        this.entries = entries;
    }

    public void setAttestation(Short attestation) {
        this.attestation = attestation;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    @Override
    public String toString() {
        // Label text comes from decode calls. Arrays print element by element, and entries print
        // through each element's own toString.
        return  KeyMaterial.decode("") + version +
                LogStrings.decode("") + Arrays.toString(keyHandle) +
                KeyMaterial.decode("") + flags +
                LogStrings.decode("") + mode +
                KeyMaterial.decode("") + counter +
                LogStrings.decode("") + keyType +
                KeyMaterial.decode("") + algorithm +
                LogStrings.decode("") + attestation +
                KeyMaterial.decode("") + timeout +
                LogStrings.decode("") + Arrays.toString(extensionData) +
                KeyMaterial.decode("") + Arrays.toString(entries) +
                LogStrings.decode("") + Arrays.toString(publicKey) +
                KeyMaterial.decode("") + Arrays.toString(counters) +
                LogStrings.decode("");
    }
}
