/*
 * Builds and parses the binary messages of one client session with a key server, keeping the
 * values each step reads back in fields shared by all methods. Every build method starts from a
 * 21-byte header of one configuration byte plus a space-padded 20-byte device id, and the parse
 * methods decrypt a reply, bound-check it with checkRange and store what they find. Payloads pass
 * through the SecureChannel2 instance as an outer layer, and some also get an inner AES-CBC layer
 * whose key, IV and MAC key come from deriveKeys. Calls must follow an order: parseResponse or
 * loadServerData sets masterKey, which buildKeyExchangeRequest or buildNegotiateRequest needs when
 * they derive the inner keys. verifyMac, parseKeyBlock and parseKeyData read those keys, and
 * buildEncryptedRequest then uses msgType and the key arrays parseKeyBlocks filled. Failures show
 * up as IOException from bounds checks, as negative int results, or as a null return with
 * errorCode set.
 */
package com.dalleria.oms.auth.utility.crypto;

import android.content.Context;

import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.text.StringDecoder;

import java.io.IOException;

/**
 * Protected fields are filled by the parse methods and read by later build methods on the same
 * instance, so one instance should carry a whole session.
 */
public class HsmSessionBase {

    /**
     * Last byte of the reply decrypted in parseResponse; values 2 to 7 end parsing early with an
     * error code.
     */
    private byte statusCode;
    /**
     * Taken from byte 0 of a key-block reply; it picks both the layout in parseKeyBlocks and the
     * signing branch in buildEncryptedRequest.
     */
    protected byte msgType;
    /**
     * Set to -102 when buildEncryptedRequest returns null because signing or unsealing threw; read
     * through getErrorCode.
     */
    protected int errorCode;
    /**
     * Byte 0 of the server data; a value of 1 selects signPkcs1, any other value selects
     * signPkcs1Other.
     */
    protected byte version;

    /**
     * Big-endian 16-bit length read from bytes 1 and 2 of the server data, so 0 to 65535.
     */
    private int wrappedLength;
    /**
     * Bytes that follow the wrapped length; nativeEmeEncrypt uses them as its key, and their
     * HsmText size picks a 128- or 256-byte output.
     */
    private byte[] masterKey;
    /**
     * Optional block: a two-byte entry count, one skipped byte, then entries separated by ';'.
     */
    private byte[] headerBytes;
    protected byte[][] entries;

    protected int entryCount;
    protected byte[] serverNonce;

    /**
     * Filled by parseKeyBlocks for msgType -1, 1, 2, 3, 17, 18 and 19, and used as signing input
     * by buildEncryptedRequest.
     */
    protected byte[][] keyBlobs;
    /**
     * Length-prefixed tail that parseKeyBlocks reads for msgType 3, 4, 19 and 20.
     */
    protected byte[] trailer;
    /**
     * 20-byte items; secondaryKeys holds the matching 32-byte items, and buildEncryptedRequest
     * uses the primary one when keySize is 128.
     */
    protected byte[][] primaryKeys;
    protected byte[][] secondaryKeys;
    /**
     * Read from a single byte, so 0 to 255, which still fits the count byte written in
     * buildEncryptedRequest.
     */
    protected int keyCount;

    /**
     * Refreshed from HsmConfig on each padDeviceInfo call.
     */
    private String deviceInfo;
    /**
     * certData and signature are set by verifyMac from the inner-decrypted reply.
     */
    byte[] certData;
    byte[] signature;

    /**
     * aesKey, iv and macKey stay all zero until deriveKeys overwrites them in place.
     */
    private byte[] aesKey;
    private byte[] macKey;
    private byte[] iv;

    /**
     * Outer layer for every message; requests go through encrypt and replies through decrypt.
     */
    private SecureChannel2 cipher;

    private static final int DIGEST_LENGTH = 20;
    private static final int KEY_LENGTH = 32;
    private static final String EMPTY_STRING = "";

    /**
     * Key buffers get the sizes deriveKeys copies into: 16 bytes for the AES key and the IV, 20
     * for the MAC key.
     */
    public HsmSessionBase() {
        errorCode = 0;
        aesKey = new byte[16];
        iv = new byte[16];
        macKey = new byte[DIGEST_LENGTH];
        cipher = new SecureChannel2();
    }

    /**
     * this() runs first so the buffers exist before HsmConfig is set up; buildHeader later reads
     * the device id and header byte from HsmConfig.
     */
    public HsmSessionBase(String devInfo, Context context) {
        this();
        HsmConfig.initWithDeviceInfo(devInfo, context);
    }
    public HsmSessionBase(Context context) {
        this();
        HsmConfig.init(context);
    }


    protected byte[] encryptPayload(byte[] plain) throws IOException, HsmException {
        return cipher.encrypt(plain);
    }

    protected byte[] decryptPayload(byte[] encrypted) throws IOException, HsmException {
        return cipher.decrypt(encrypted);
    }

    /**
     * Takes no payload and returns the channel's hello message from createHello.
     */
    protected byte[] encodeEmpty() throws IOException, HsmException {
        return cipher.createHello();
    }

    /**
     * Passes a server reply to the channel handshake and returns its int result unchanged.
     */
    protected int decodeStatus(byte[] encrypted) throws IOException, HsmException {
        return cipher.processHandshake(encrypted);
    }

    /**
     * Returns the 21-byte header followed by five zero bytes, 26 bytes in all, without encrypting
     * it.
     */
    protected byte[] buildPaddedHeader() throws IOException, HsmException {
        byte[] header = buildHeader();
        byte[] buf = new byte[header.length + 5];
        System.arraycopy(header, 0, buf, 0, header.length);
        return buf;
    }

    /**
     * Header only, encrypted by the outer channel.
     */
    protected byte[] buildRequest() throws IOException, HsmException {
        byte[] raw = buildHeader();
        return cipher.encrypt(raw);
    }

    /**
     * Layout is header, a two-byte big-endian length, then the tag bytes in the platform default
     * charset; for "abc" that is 21 + 2 + 3 = 26 bytes.
     */
    protected byte[] buildTaggedRequest(String tagData) throws IOException, HsmException {
        byte[] header = buildHeader();
        if (tagData != null) {
            byte[] b = tagData.getBytes();
            HsmLog.debug(StringDecoder.decode("") + tagData);
            HsmLog.debug(StringDecoderA.decode("") + header.length);
            // 23 is the 21-byte header plus the two length bytes.
            byte[] buf = new byte[23 + b.length];
            int pos = 0;
            System.arraycopy(header, 0, buf, pos, header.length);
            pos += header.length;
            int v = b.length;
            // Only the low 16 bits of the tag length are written.
            buf[pos++] = (byte) ((v >> 8) & 0xFF);
            buf[pos++] = (byte) ((v & 0xFF));
            System.arraycopy(b, 0, buf, pos, b.length);
            pos += b.length;
            HsmLog.debug(StringDecoder.decode("") + b.length);
            HsmLog.debug(StringDecoderA.decode("") + buf.length);
            byte[] encrypted = cipher.encrypt(buf);
            return encrypted;
        }
        // A null tag gives a 23-byte message whose length field is zero.
        HsmLog.debug(StringDecoder.decode("") + tagData);
        HsmLog.debug(StringDecoderA.decode("") + header.length);
        byte[] buf = new byte[23];
        System.arraycopy(header, 0, buf, 0, header.length);
        buf[header.length + 0] = 0;
        buf[header.length + 1] = 0;
        byte[] encrypted = cipher.encrypt(buf);
        return encrypted;
    }

    /**
     * The status byte is read from the end first; if it is not 2 to 7, the same buffer is parsed
     * from the front as version, 16-bit key length, key, 16-bit block length and optional entry
     * block, and 0 is returned.
     */
    protected int parseResponse(byte[] encrypted) throws IOException, HsmException, Exception {
        int ret = 0;

        byte[] response = cipher.decrypt(encrypted);
        // Makes sure at least one byte exists before the last byte is read.
        checkRange(response, 0, 1);
        HsmLog.dumpHex(StringDecoder.decode(""), response);
        HsmLog.debug(StringDecoderA.decode("") + (response.length - 1));
        HsmLog.debug(StringDecoder.decode("") + response.length);
        statusCode = response[response.length - 1];
        HsmLog.debug(StringDecoderA.decode("") + statusCode);

        // Status 2 maps to -501, 3 to -502, and 4 to 7 map to -504 to -507; any other value goes
        // on to parsing.
        switch (statusCode) {
            case 2:
                HsmLog.debug(StringDecoder.decode(""));
                return -501;
            case 3:
                HsmLog.debug(StringDecoderA.decode(""));
                return -502;
            case 4:
                HsmLog.debug(StringDecoder.decode(""));
                return -504;
            case 5:
                HsmLog.debug(StringDecoderA.decode(""));
                return -505;
            case 6:
                HsmLog.debug(StringDecoder.decode(""));
                return -506;
            case 7:
                HsmLog.debug(StringDecoderA.decode(""));
                return -507;
            default:
        }

        // The trailing status byte is not removed, so it stays at the end of the buffer parsed
        // below.
        version = response[0];

        HsmLog.debug(StringDecoder.decode("") + version);

        checkRange(response, 0, 3);
        // For example, bytes 0x01 0x00 give 256.
        wrappedLength = (response[1] & 0xFF) << 8;
        wrappedLength += response[2] & 0xFF;
        HsmLog.debug(StringDecoderA.decode("") + wrappedLength);

        // The extra 2 also covers the two block-length bytes read right after the key.
        checkRange(response, 3, wrappedLength + 2);
        masterKey = new byte[wrappedLength];
        System.arraycopy(response, 3, masterKey, 0, wrappedLength);
        int startPos = 3 + wrappedLength;

        // ret is reused here as the byte length of the entry block.
        ret = (response[startPos++] & 0xFF) << 8;
        ret += response[startPos++] & 0xFF;
        HsmLog.debug(StringDecoder.decode("") + ret);

        if (ret != 0) {
            checkRange(response, startPos, ret);
            headerBytes = new byte[ret];
            System.arraycopy(response, startPos, headerBytes, 0, ret);
        } else {
            HsmLog.debug(StringDecoderA.decode(""));
        }

        // The block needs at least the two count bytes and the skipped third byte.
        if (ret != 0) {
            if (ret < 3) {
                throw new IOException();
            }
            entryCount = (headerBytes[0] & 0xFF) << 8;
            entryCount += headerBytes[1] & 0xFF;

            entries = new byte[entryCount][];

            // Entry text begins after the first three bytes of the block.
            byte[] headers = new byte[ret - 3];
            System.arraycopy(headerBytes, 3, headers, 0, headers.length);

            // each entry ends after its second ';'
            int pos = 0;
            // Example: text "a;b;c;d;" with entryCount 2 gives entries "a;b" and "c;d". If fewer
            // separators remain than needed, IOException is thrown.
            for (int i = 0; i < entryCount; i++) {
                int b = pos;
                for (int k = 0; k < 2; k++) {
                    while (b < headers.length && headers[b] != ';') {
                        b++;
                    }
                    if (b >= headers.length) {
                        throw new IOException();
                    }
                    b++;
                }

                // The minus one drops the second ';', while the first ';' stays inside the entry.
                entries[i] = new byte[b - pos - 1];
                System.arraycopy(headers, pos, entries[i], 0, entries[i].length);
                pos = b;
            }
        } else {
            // With no block, only the count is reset; entries keeps whatever an earlier call
            // stored.
            entryCount = 0;
        }

        return 0;
    }

    /**
     * Same layout and field updates as parseResponse, minus the trailing status-byte check, and it
     * returns nothing; at least three bytes are required up front.
     */
    protected void loadServerData(byte[] encrypted) throws IOException, HsmException, Exception {
        int ret = 0;

        byte[] response = cipher.decrypt(encrypted);
        checkRange(response, 0, 3);
        HsmLog.dumpHex(StringDecoder.decode(""), response);

        version = response[0];

        HsmLog.debug(StringDecoderA.decode("") + response);
        HsmLog.debug(StringDecoder.decode("") + version);

        wrappedLength = (response[1] & 0xFF) << 8;
        wrappedLength += response[2] & 0xFF;
        HsmLog.debug(StringDecoderA.decode("") + wrappedLength);

        // The extra 2 covers the block-length bytes read at startPos.
        checkRange(response, 3, wrappedLength + 2);
        masterKey = new byte[wrappedLength];
        System.arraycopy(response, 3, masterKey, 0, wrappedLength);
        int startPos = 3 + wrappedLength;

        ret = (response[startPos++] & 0xFF) << 8;
        ret += response[startPos++] & 0xFF;
        HsmLog.debug(StringDecoder.decode("") + ret);

        if (ret != 0) {
            checkRange(response, startPos, ret);
            headerBytes = new byte[ret];
            System.arraycopy(response, startPos, headerBytes, 0, ret);
        } else {
            HsmLog.debug(StringDecoderA.decode(""));
        }

        if (ret != 0) {
            if (ret < 3) {
                throw new IOException();
            }
            entryCount = (headerBytes[0] & 0xFF) << 8;
            entryCount += headerBytes[1] & 0xFF;

            entries = new byte[entryCount][];

            byte[] headers = new byte[ret - 3];
            System.arraycopy(headerBytes, 3, headers, 0, headers.length);

            // each entry ends after its second ';'
            int pos = 0;
            for (int i = 0; i < entryCount; i++) {
                int b = pos;
                for (int k = 0; k < 2; k++) {
                    while (b < headers.length && headers[b] != ';') {
                        b++;
                    }
                    if (b >= headers.length) {
                        throw new IOException();
                    }
                    b++;
                }

                entries[i] = new byte[b - pos - 1];
                System.arraycopy(headers, pos, entries[i], 0, entries[i].length);
                pos = b;
            }
        } else {
            entryCount = 0;
        }
    }

    /**
     * Makes 48 random bytes and derives aesKey, iv and macKey from them. It then seals those bytes
     * under masterKey with nativeEmeEncrypt and encrypts the padded device id with the new inner
     * keys, so masterKey must already be set by parseResponse or loadServerData.
     */
    protected byte[] buildKeyExchangeRequest() throws IOException, HsmException {
        byte[] header = buildHeader();

        RandomBytes rnd = new RandomBytes();
        byte[] in = rnd.generate(3 * 16);
        // Must come before encryptBlock below, which reads aesKey and iv.
        deriveKeys(in);

        HsmText textKey = new HsmText(masterKey);
        int keyLength, keyLengthByte;
        // An HsmText size of 33 or less gives a 128-byte sealed key; anything larger gives 256
        // bytes.
        if (textKey.size <= 33) {
            keyLength = 128;
            keyLengthByte = 128;
        } else {
            keyLength = 256;
            keyLengthByte = 256;
        }

        byte[] encryptedKey = new byte[keyLength];
        // A nonzero native result is only logged; the request is still built with the buffer as it
        // stands.
        if (KSNative.nativeEmeEncrypt(encryptedKey, masterKey, masterKey.length, in, in.length) != 0) {
            HsmLog.error(StringDecoder.decode(""));
        }

        // The 20-byte id gets 12 pad bytes in encryptBlock, so encDeviceInfo is 32 bytes.
        byte[] deviceInfo = padDeviceInfo();
        byte[] encDeviceInfo = encryptBlock(deviceInfo);

        /*
         *  KmMessageType
         *  keyLength(2)
         *  Key
         *  encDeviceInfo length(1)
         *  encDeviceInfo
         */
        byte[] buf = new byte[header.length + 1 + 2 + keyLengthByte + 1 + encDeviceInfo.length];

        // With a 128-byte key the message is 21 + 1 + 2 + 128 + 1 + 32 = 185 bytes before outer
        // encryption.
        int pos = 0;
        System.arraycopy(header, 0, buf, pos, header.length);
        pos += header.length;

        // The message-type byte is 89 here and 78 in buildNegotiateRequest; the two methods build
        // the same layout otherwise.
        buf[pos++] = 89;
        buf[pos++] = (byte) ((encryptedKey.length >> 8) & 0xFF);
        buf[pos++] = (byte) (encryptedKey.length & 0xFF);
        System.arraycopy(encryptedKey, 0, buf, pos, encryptedKey.length);
        pos += encryptedKey.length;
        // The length goes in one byte, so only its low 8 bits are kept.
        buf[pos++] = (byte) (encDeviceInfo.length);
        System.arraycopy(encDeviceInfo, 0, buf, pos, encDeviceInfo.length);
        pos += encDeviceInfo.length;

        return cipher.encrypt(buf);
    }

    /**
     * Returns 0 for a zero-length array and -1 otherwise; a null array throws
     * NullPointerException.
     */
    public int checkEmpty(byte[] bytes) throws IOException, HsmException {
        if (bytes.length == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Same steps and layout as buildKeyExchangeRequest, with a fresh random input and new derived
     * keys, but type byte 78.
     */
    protected byte[] buildNegotiateRequest() throws IOException, HsmException {
        byte[] header = buildHeader();

        RandomBytes rnd = new RandomBytes();
        byte[] in = rnd.generate(3 * 16);
        deriveKeys(in);

        HsmText textKey = new HsmText(masterKey);
        int keyLength, keyLengthByte;
        if (textKey.size <= 33) {
            keyLength = 128;
            keyLengthByte = 128;
        } else {
            keyLength = 256;
            keyLengthByte = 256;
        }

        byte[] encryptedKey = new byte[keyLength];
        if (KSNative.nativeEmeEncrypt(encryptedKey, masterKey, masterKey.length, in, in.length) != 0) {
            HsmLog.error(StringDecoderA.decode(""));
        }

        byte[] deviceInfo = padDeviceInfo();
        byte[] encDeviceInfo = encryptBlock(deviceInfo);

        /*
         *  KmMessageType
         *  keyLength(2)
         *  Key
         *  encDeviceInfo length(1)
         *  encDeviceInfo
         */
        byte[] buf = new byte[header.length + 1 + 2 + keyLengthByte + 1 + encDeviceInfo.length];

        int pos = 0;
        System.arraycopy(header, 0, buf, pos, header.length);
        pos += header.length;

        // Type byte for this request.
        buf[pos++] = 78;
        buf[pos++] = (byte) ((encryptedKey.length >> 8) & 0xFF);
        buf[pos++] = (byte) (encryptedKey.length & 0xFF);
        System.arraycopy(encryptedKey, 0, buf, pos, encryptedKey.length);
        pos += encryptedKey.length;
        buf[pos++] = (byte) (encDeviceInfo.length);
        System.arraycopy(encDeviceInfo, 0, buf, pos, encDeviceInfo.length);
        pos += encDeviceInfo.length;

        int bufLen = encDeviceInfo.length;

        return cipher.encrypt(buf);
    }

    /**
     * Strips two bytes, inner-decrypts, then reads a 16-bit-length certificate, a 16-bit-length
     * signature and an 8-bit-length MAC. It returns 0 only if HMAC over the length-prefixed
     * certificate and signature under macKey equals the received MAC, and -105 otherwise.
     */
    protected int verifyMac(byte[] encrypted) throws IOException, HsmException, Exception {
        byte[] response = cipher.decrypt(encrypted);
        checkRange(response, 0, 2);
        // The first two bytes of the reply are skipped without being read.
        byte[] in = new byte[response.length - 2];
        System.arraycopy(response, 2, in, 0, response.length - 2);
        // A null result from decryptBlock makes the next checkRange throw IOException.
        byte[] plain = decryptBlock(in);

        int j;
        // cert
        checkRange(plain, 0, 2);
        int certLen = ((plain[0] & 0xff) << 8) + (plain[1] & 0xff);

        // The extra 2 covers the two signature-length bytes read next.
        checkRange(plain, 2, certLen + 2);
        certData = new byte[certLen];
        System.arraycopy(plain, 2, certData, 0, certLen);

        // signature
        j = 2 + certLen;
        int signLen = (plain[j++] & 0xff) << 8;
        signLen += (plain[j++] & 0xff);

        // The extra 1 covers the MAC-length byte read after the signature.
        checkRange(plain, j, signLen + 1);
        signature = new byte[signLen];
        System.arraycopy(plain, j, signature, 0, signLen);
        j += signLen;

        // received MAC
        int macLen = plain[j++] & 0xff;
        checkRange(plain, j, macLen);
        byte[] macData = new byte[macLen];
        System.arraycopy(plain, j, macData, 0, macLen);

        // calculated MAC
        int dataLen = 2 + certLen + 2 + signLen;
        byte[] data = new byte[dataLen];
        System.arraycopy(plain, 0, data, 0, dataLen);
        byte[] mac = cipher.hmac(macKey, data);
        // equalBytes fails on any length difference, so a truncated MAC is rejected.
        if (!equalBytes(macData, mac)) {
            return -105;
        }
        return 0;
    }

    /**
     * Header only, encrypted the same way as buildRequest and buildCloseRequest.
     */
    protected byte[] buildPingRequest() throws IOException, HsmException {
        byte[] header = buildHeader();
        return cipher.encrypt(header);
    }

    /**
     * The first three bytes of the reply stay outside the inner layer; byte 0 becomes msgType and
     * the rest after byte 2 is inner-decrypted and split by parseKeyBlocks.
     */
    protected void parseKeyBlock(byte[] encrypted) throws IOException, HsmException {
        byte[] response = cipher.decrypt(encrypted);
        checkRange(response, 0, 3);
        byte[] in = new byte[response.length - 3];

        HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + response);
        System.arraycopy(response, 3, in, 0, response.length - 3);

        byte[] plain = decryptBlock(in);
        if (plain == null) {
            throw new IOException();
        }
        // Set before parseKeyBlocks runs, because it selects the layout that parseKeyBlocks reads.
        msgType = (byte) (response[0] & 0xff);
        HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + msgType);
        // parseKeyBlocks has no bounds checks, so a short block surfaces here as
        // IndexOutOfBoundsException, rethrown as IOException.
        try {
            parseKeyBlocks(plain);
        } catch (IndexOutOfBoundsException ex) {
            throw new IOException(ex);
        }

        HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + plain);
    }

    /**
     * Reads two files named from serverCode, signs with the stored key material and the seed
     * according to msgType, and unseals the first file with the seed before zeroing it. It packs
     * signature, network key and last sealed value, inner-encrypts them, then prefixes the header
     * and a length and encrypts with the outer channel.
     */
    protected byte[] buildEncryptedRequest(String serverCode, byte[] seed) throws IOException, HsmException, Exception {
        byte[] header = buildHeader();

        byte[] encdata = ByteCodec.readFile(serverCode + StringDecoderA.decode(""));
        HsmLog.dumpHex(StringDecoder.decode(""), encdata);

        byte[] networkKey = ByteCodec.readFile(serverCode + StringDecoderA.decode(""));
        byte[] signature = null;

        KeyBlob keyBlob = new KeyBlob(networkKey);
        int keySize;
        // Same size threshold as in buildKeyExchangeRequest: 33 or less means 128, else 256.
        if (keyBlob.getKeyInfo().size <= 33) {
            keySize = 128;
        } else {
            keySize = 256;
        }

        try {
            HsmLog.debugWithTag(StringDecoder.decode(""), StringDecoderA.decode("") + msgType);
            HsmLog.debugWithTag(StringDecoder.decode(""), StringDecoderA.decode("") + version);

            // A msgType outside these cases leaves signature null, and the method then returns
            // null without setting errorCode.
            switch (msgType) {
                // Type -1 sends a copy of the file contents in place of a computed signature.
                case -1:
                    signature = new byte[encdata.length];
                    System.arraycopy(encdata, 0, signature, 0, encdata.length);
                    break;
                // One signature per stored blob, packed as a count byte then a 16-bit length and
                // bytes for each; two 128-byte signatures give 1 + 2 × 130 = 261 bytes.
                case 17:
                case 18:
                case 19:
                    int i;
                    int len = 0;
                    byte[][] sigs = new byte[keyCount][];

                    for (i = 0; i < keyCount; i++) {
                        if (version == 1) {
                            sigs[i] = Pkcs1Signer.signPkcs1(keyBlobs[i], serverCode, seed, keySize, false);
                        } else {
                            sigs[i] = Pkcs1Signer.signPkcs1Other(keyBlobs[i], serverCode, seed, keySize, false);
                        }
                        len += sigs[i].length + 2;
                    }

                    signature = new byte[len + 1];
                    signature[0] = (byte) keyCount;

                    int pos = 1;
                    for (i = 0; i < keyCount; i++) {
                        signature[pos++] = (byte) ((sigs[i].length >>> 8) & 0xff);
                        signature[pos++] = (byte) (sigs[i].length & 0xff);
                        System.arraycopy(sigs[i], 0, signature, pos, sigs[i].length);
                        pos += sigs[i].length;
                    }
                    break;
                // Types 1 to 3 sign with the first blob only.
                case 1:
                case 2:
                case 3:
                    if (version == 1) {
                        signature = Pkcs1Signer.signPkcs1(keyBlobs[0], serverCode, seed, keySize, false);
                    } else {
                        signature = Pkcs1Signer.signPkcs1Other(keyBlobs[0], serverCode, seed, keySize, false);
                    }
                    break;
                // Type 4 signs the 20-byte primary key when keySize is 128 and the 32-byte
                // secondary key otherwise, with the last flag set to true.
                case 4:
                    if (version == 1) {
                        signature = Pkcs1Signer.signPkcs1(keySize == 128 ? primaryKeys[0] : secondaryKeys[0], serverCode, seed, keySize, true);
                    } else {
                        signature = Pkcs1Signer.signPkcs1Other(keySize == 128 ? primaryKeys[0] : secondaryKeys[0], serverCode, seed, keySize, true);
                    }
                    break;
                // Same packing as types 17 to 19, but each signature uses the primary or secondary
                // key at that index.
                case 20:
                    len = 0;
                    sigs = new byte[keyCount][];

                    for (i = 0; i < keyCount; i++) {
                        if (version == 1) {
                            sigs[i] = Pkcs1Signer.signPkcs1(keySize == 128 ? primaryKeys[i] : secondaryKeys[i], serverCode, seed, keySize, true);
                        } else {
                            sigs[i] = Pkcs1Signer.signPkcs1Other(keySize == 128 ? primaryKeys[i] : secondaryKeys[i], serverCode, seed, keySize, true);
                        }
                        len += sigs[i].length + 2;
                    }

                    signature = new byte[len + 1];
                    signature[0] = (byte) keyCount;

                    pos = 1;
                    for (i = 0; i < keyCount; i++) {
                        signature[pos++] = (byte) ((sigs[i].length >>> 8) & 0xff);
                        signature[pos++] = (byte) (sigs[i].length & 0xff);
                        System.arraycopy(sigs[i], 0, signature, pos, sigs[i].length);
                        pos += sigs[i].length;
                    }
                    break;
            }
        } catch (Exception ex) {
            HsmLog.debugWithTag(StringDecoder.decode(""), StringDecoderA.decode(""));
            errorCode = -102;
            return null;
        }

        KeyLoader keyLoader = new KeyLoader();

        // The seed is cleared only after both signing and unsealing have used it, and only when
        // unsealing succeeds; on an exception it is left as it was.
        try {
            keyLoader.unseal(encdata, seed);
            if (seed != null && seed.length > 0) {
                for (int i = 0; i < seed.length; i++) {
                    seed[i] = 0;
                }
            }
        } catch (Exception ex) {
            HsmLog.debugWithTag(StringDecoder.decode(""), StringDecoderA.decode(""));
            errorCode = -102;
            return null;
        }

        byte[] lastSealed = keyLoader.lastSealed.toBytes();

        if (signature == null) {
            return null;
        }

        /*
         * signature
         * networkKey
         * lastSealed
         */
        byte[] buf = new byte[2 + signature.length + 2 + networkKey.length + 1 + lastSealed.length];

        // Layout: 16-bit length and signature, 16-bit length and network key, then an 8-bit length
        // and lastSealed, so only the low byte of lastSealed's length is kept.
        int pos = 0;
        buf[pos++] = (byte) ((signature.length >>> 8) & 0xff);
        buf[pos++] = (byte) (signature.length & 0xff);
        System.arraycopy(signature, 0, buf, pos, signature.length);
        pos += signature.length;

        buf[pos++] = (byte) ((networkKey.length >>> 8) & 0xff);
        buf[pos++] = (byte) (networkKey.length & 0xff);
        System.arraycopy(networkKey, 0, buf, pos, networkKey.length);
        pos += networkKey.length;

        buf[pos++] = (byte) (lastSealed.length & 0xff);
        System.arraycopy(lastSealed, 0, buf, pos, lastSealed.length);
        pos += lastSealed.length;

        // encryptBlock adds 1 to 16 pad bytes; a 100-byte body becomes 112 bytes, sent after the
        // header with a 16-bit length.
        byte[] request = encryptBlock(buf);
        buf = new byte[header.length + request.length + 2];
        pos = 0;
        System.arraycopy(header, 0, buf, pos, header.length);
        pos += header.length;
        buf[pos++] = (byte) ((request.length >> 8) & 0xFF);
        buf[pos++] = (byte) (request.length & 0xFF);
        System.arraycopy(request, 0, buf, pos, request.length);

        byte[] encrypted = cipher.encrypt(buf);
        return encrypted;
    }

    /**
     * A first byte of 1 gives -101; any other value gives 0.
     */
    protected int checkErrorFlag(byte[] encrypted) throws IOException, HsmException {
        int retVal = 0;

        byte[] response;
        response = cipher.decrypt(encrypted);
        checkRange(response, 0, 1);
        if (response[0] == 1) {
            retVal = -101;
        } else {
            retVal = 0;
        }

        return retVal;
    }

    protected byte[] buildCloseRequest() throws IOException, HsmException, Exception {
        byte[] header = buildHeader();
        return cipher.encrypt(header);
    }

    /**
     * Reads a 16-bit length and that many nonce bytes into serverNonce; bytes after them are
     * ignored.
     */
    protected int parseServerNonce(byte[] encrypted) throws IOException, HsmException, Exception {
        byte[] response = cipher.decrypt(encrypted);
        int len;
        checkRange(response, 0, 2);
        len = (response[0] & 0xFF) << 8;
        len += response[1] & 0xFF;

        checkRange(response, 2, len);
        serverNonce = new byte[len];
        System.arraycopy(response, 2, serverNonce, 0, len);

        return 0;
    }

    /**
     * Reads the file named from serverCode, inner-encrypts it with aesKey and iv, and sends it
     * after the header with a 16-bit length.
     */
    protected byte[] buildHashedRequest(String serverCode) throws IOException, HsmException {
        byte[] header = buildHeader();
        byte [] hashedServerCode = encryptBlock(ByteCodec.readFile(serverCode + StringDecoder.decode("")));

        byte[] buf = new byte[header.length + hashedServerCode.length + 2];

        int pos = 0;
        System.arraycopy(header, 0, buf, pos, header.length);
        pos += header.length;

        buf[pos++] = (byte)((hashedServerCode.length >> 8) & 0xFF);
        buf[pos++] = (byte)(hashedServerCode.length & 0xFF);
        System.arraycopy(hashedServerCode, 0, buf, pos, hashedServerCode.length);
        pos += hashedServerCode.length;

        return cipher.encrypt(buf);
    }

    /**
     * Same decoding as parseKeyBlock, with less logging.
     */
    protected void parseKeyData(byte[] encrypted) throws IOException, HsmException {
        byte[] response = cipher.decrypt(encrypted);
        checkRange(response, 0, 3);
        byte[] in = new byte[response.length - 3];

        System.arraycopy(response, 3, in, 0, response.length - 3);

        byte[] plain = decryptBlock(in);
        if (plain == null) {
            throw new IOException();
        }
        msgType = (byte) (response[0] & 0xff);
        try {
            parseKeyBlocks(plain);
        } catch (IndexOutOfBoundsException ex) {
            throw new IOException(ex);
        }
        HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + plain);
    }

    /**
     * Chains SHA-1 three times (d1 = H(input), d2 = H(d1), d3 = H(d2)) into 60 bytes. aesKey takes
     * bytes 0 to 15, iv takes 16 to 31, which span the end of d1 and the start of d2, and macKey
     * takes 32 to 51; bytes 52 to 59 go unused, and callers ignore the returned 1.
     */
    private int deriveKeys(byte[] input) {
        Sha1Digest sha1 = new Sha1Digest();
        byte[] out1 = sha1.digest(input);
        byte[] out2 = sha1.digest(out1);
        byte[] out3 = sha1.digest(out2);

        byte[] out = new byte[DIGEST_LENGTH * 3];
        System.arraycopy(out1, 0, out, 0, DIGEST_LENGTH);
        System.arraycopy(out2, 0, out, DIGEST_LENGTH, DIGEST_LENGTH);
        System.arraycopy(out3, 0, out, DIGEST_LENGTH * 2, DIGEST_LENGTH);

        System.arraycopy(out, 0, aesKey, 0, 16);
        System.arraycopy(out, 16, iv, 0, 16);
        System.arraycopy(out, 32, macKey, 0, DIGEST_LENGTH);
        return 1;
    }

    /**
     * Each build method starts from this 21-byte header: the configured byte at 0 and the padded
     * device id in bytes 1 to 20.
     */
    private byte[] buildHeader() {
        byte[] deviceInfo = padDeviceInfo();
        byte[] header = new byte[21];

        header[0] = HsmConfig.getHeaderByte();
        System.arraycopy(deviceInfo, 0, header, 1, 20);

        return header;
    }

    /**
     * Starts as 20 spaces (0x20); the id is copied in only when its default-charset encoding is
     * 10, 11 or 12 bytes, so any other length leaves all spaces.
     */
    private byte[] padDeviceInfo() {
        deviceInfo = HsmConfig.getDeviceId();
        byte[] deviceIdData = deviceInfo.getBytes();
        byte[] deviceIdEncoded = new byte[20];

        for (int i = deviceIdEncoded.length - 1; i >= 0; i--) {
            deviceIdEncoded[i] = 0x20;
        }

        if (deviceIdData.length == 10) {
            System.arraycopy(deviceIdData, 0, deviceIdEncoded, 0, 10);
        } else if (deviceIdData.length == 11) {
            System.arraycopy(deviceIdData, 0, deviceIdEncoded, 0, 11);
        } else if (deviceIdData.length == 12) {
            System.arraycopy(deviceIdData, 0, deviceIdEncoded, 0, 12);
        }

        return deviceIdEncoded;
    }

    protected int getErrorCode() {
        return errorCode;
    }

    /**
     * Pads by the rule pad = 16 - length % 16, so 1 to 16 bytes each holding the pad count; a
     * 32-byte input gets 16 more and encrypts to 48 bytes. It returns null if AesCbc throws.
     */
    private byte[] encryptBlock(byte[] plain) {
        int pad = 16 - (plain.length % 16);
        byte[] paddedMsg = new byte[plain.length + pad];
        byte[] encrypted;

        System.arraycopy(plain, 0, paddedMsg, 0, plain.length);
        for (int i = 0; i < pad; i++) {
            paddedMsg[plain.length + i]= (byte)pad;
        }

        try {
            AesCbc cbc = new AesCbc();
            encrypted = cbc.encrypt(paddedMsg, iv, aesKey);
            return encrypted;
        } catch (Exception ex) {
            ex.toString();
            return null;
        }
    }

    /**
     * Returns the decrypted bytes with padding still attached, or null on failure; readers go by
     * their length prefixes, so the trailing pad is never parsed.
     */
    private byte[] decryptBlock(byte[] encrypted) {
        byte[] plain;

        try {
            AesCbc cbc = new AesCbc();
            plain = cbc.decrypt(encrypted, iv, aesKey);
            if (plain == null) {
                return null;
            }
        } catch (Exception ex) {
            ex.toString();
            plain = null;
        }

        // A last byte above 16 cannot be a pad count from encryptBlock; this only logs and still
        // returns the data.
        if (plain != null && plain.length > 0 && plain[plain.length - 1] > 16) {
            HsmLog.debug(StringDecoderA.decode(""));
        }

        return plain;
    }

    /**
     * Layouts by msgType: -1, 1, 2 hold one 16-bit-length blob; 3 adds a 16-bit-length trailer; 17
     * and 18 hold a count at byte 2 and that many length-prefixed blobs; 19 adds a trailer. Type 4
     * has fixed 20- and 32-byte keys at offsets 2 and 22 with the trailer length at 54. Type 20 is
     * described below, and other values change nothing.
     */
    private void parseKeyBlocks(byte[] blockData) {
        HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + blockData);
        switch (msgType) {
            case -1:
                keyBlobs = new byte[1][];
                int len = (blockData[0] & 0xFF) << 8;
                len += blockData[1] & 0xFF;
                keyBlobs[0] = new byte[len];
                System.arraycopy(blockData, 2, keyBlobs[0], 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + keyBlobs);
                break;
            case 1:
            case 2:
                keyBlobs = new byte[1][];
                len = (blockData[0] & 0xFF) << 8;
                len += blockData[1] & 0xFF;
                keyBlobs[0] = new byte[len];
                System.arraycopy(blockData, 2, keyBlobs[0], 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + keyBlobs);
                break;
            case 3:
                keyBlobs = new byte[1][];
                len = (blockData[0] & 0xFF) << 8;
                len += blockData[1] & 0xFF;
                keyBlobs[0] = new byte[len];
                System.arraycopy(blockData, 2, keyBlobs[0], 0, len);
                int j = 2 + len;
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + keyBlobs);

                len = (blockData[j++] & 0xFF) << 8;
                len += blockData[j++] & 0xFF;
                trailer = new byte[len];
                System.arraycopy(blockData, j, trailer, 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + trailer);
                break;
            case 17:
            case 18:
                int i;
                j = 3;

                keyCount = blockData[2] & 0xFF;
                keyBlobs = new byte[keyCount][];

                for (i = 0; i < keyCount; i++) {
                    len = (blockData[j++] & 0xFF) << 8;
                    len += blockData[j++] & 0xFF;

                    keyBlobs[i] = new byte[len];
                    System.arraycopy(blockData, j, keyBlobs[i], 0, len);
                    j += len;
                }

                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + keyBlobs);
                break;
            case 4:
                primaryKeys = new byte[1][];
                secondaryKeys = new byte[1][];

                primaryKeys[0] = new byte[20];
                secondaryKeys[0] = new byte[32];

                System.arraycopy(blockData, 2, primaryKeys[0], 0, 20);
                System.arraycopy(blockData, 22, secondaryKeys[0], 0, 32);

                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + primaryKeys);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + secondaryKeys);

                len = (blockData[54] & 0xFF) << 8;
                len += blockData[55] & 0xFF;
                trailer = new byte[len];
                System.arraycopy(blockData, 56, trailer, 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + trailer);
                break;
            case 19:
                j = 3;
                keyCount = blockData[2] & 0xFF;
                keyBlobs = new byte[keyCount][];

                for (i = 0; i < keyCount; i++) {
                    len = (blockData[j++] & 0xFF) << 8;
                    len += blockData[j++] & 0xFF;

                    keyBlobs[i] = new byte[len];
                    System.arraycopy(blockData, j, keyBlobs[i], 0, len);
                    j += len;
                }

                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + keyBlobs);

                len = (blockData[j++] & 0xFF) << 8;
                len += blockData[j++] & 0xFF;
                trailer = new byte[len];
                System.arraycopy(blockData, j, trailer, 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + trailer);
                break;
            case 20:
                // Each of the count entries skips two bytes and then holds 20 + 32 key bytes; with
                // count 2 the entries end at 3 + 2 × 54 = 111, where the trailer length is read.
                j = 3;
                keyCount = blockData[2] & 0xFF;

                primaryKeys = new byte[keyCount][];
                secondaryKeys = new byte[keyCount][];

                for (i = 0; i < keyCount; i++) {
                    j += 2;
                    primaryKeys[i] = new byte[20];
                    secondaryKeys[i] = new byte[32];
                    System.arraycopy(blockData, j, primaryKeys[i], 0, 20);
                    j += 20;
                    System.arraycopy(blockData, j, secondaryKeys[i], 0, 32);
                    j += 32;
                }

                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + primaryKeys);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoderA.decode("") + secondaryKeys);

                len = (blockData[j++] & 0xFF) << 8;
                len += blockData[j++] & 0xFF;
                trailer = new byte[len];
                System.arraycopy(blockData, j, trailer, 0, len);
                HsmLog.debugWithTag(EMPTY_STRING, StringDecoder.decode("") + trailer);
                break;
        }
    }

    /**
     * Throws unless buf[off, off + len) fits inside buf; comparing off with buf.length - len
     * avoids int overflow in off + len. For length 10, off 3, len 8, 3 > 2 so it throws.
     */
    private static void checkRange(byte[] buf, int off, int len) throws IOException {
        if (buf == null || off < 0 || len < 0 || off > buf.length - len) {
            throw new IOException();
        }
    }

    /**
     * Compares length first, then returns at the first differing byte; two empty arrays count as
     * equal.
     */
    private boolean equalBytes(byte[] a, byte[] b) {
        int len = a.length;

        if (len != b.length) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }

        return true;
    }
}
