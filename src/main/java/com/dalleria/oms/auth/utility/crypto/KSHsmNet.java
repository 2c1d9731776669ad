/*
 * Runs a request/response session with a remote HSM at a given host and port. Every request is
 * framed as a type byte, a big-endian 16-bit length and a body, and readFrame reads replies back
 * in the same layout. The channel is opened lazily, and ensureSession sends two status requests
 * once per channel before the first work request; disconnect drops both the channel and that flag,
 * so the next call repeats them. Inherited HsmSessionBase methods build request bodies and parse
 * replies, leaving results such as version, msgType, keyBlobs, trailer and serverNonce in shared
 * base state that readResult, readText and the getters read back. Several public operations turn
 * exceptions into numeric codes instead of throwing.
 */
package com.dalleria.oms.auth.utility.crypto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.context.FailAuthContext;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class KSHsmNet extends HsmSessionBase implements Parcelable {
    private static final String emptyTextA;
    private static final String emptyTextB;
    /**
     * Each constructor sets this to the object being built, so it holds the most recently
     * constructed session, connected or not.
     */
    static KSHsmNet instance;
    private CertEntry device;
    public boolean connected;
    private String keyName;
    private String host = null;
    /**
     * Created lazily by ensureSession or exchangeByte from host and port, and set back to null by
     * disconnect; sendFrame and readFrame use it directly, so it must be open before they run.
     */
    private HsmChannel channel = null;
    private int port;
    /**
     * True once ensureSession has sent its two type-1 status requests on the current channel;
     * disconnect clears it so a new channel repeats them.
     */
    private boolean initialized;
    public static final Creator<KSHsmNet> CREATOR = new HsmNetCreator();

    /**
     * Only records the endpoint; no connection is opened until the first request needs the
     * channel.
     */
    public KSHsmNet(String host, int port, Context context) {
        super(context);
        this.host = host;
        this.port = port;
        this.initialized = false;
        instance = this;
    }

    public KSHsmNet(String host, int port, String name, Context context) {
        super(name, context);
        this.host = host;
        this.port = port;
        this.initialized = false;
        instance = this;
    }

    /**
     * Sends one type-2 request on the current or a newly opened channel and returns the third byte
     * of the reply payload. Unlike ensureSession it never sends the type-1 status requests, and a
     * reply shorter than three bytes raises ArrayIndexOutOfBoundsException.
     */
    public byte exchangeByte() throws IOException, Exception, HsmException {
        if (this.channel == null) {
            this.channel = new HsmChannel(this.host, this.port);
        } else {
            HsmLog.log(FailAuthContext.decode(""));
        }

        byte[] frame = this.buildPaddedHeader();
        HsmLog.dump(HsmText.decode(""), frame);
        int requestType = 2;
        this.sendFrame(frame, requestType);
        byte[] response = this.readFrame();
        HsmLog.dump(FailAuthContext.decode(""), response);
        return response[2];
    }

    /**
     * With no open channel, close() on null throws a NullPointerException that the catch only
     * logs, so initialized stays unchanged; the same holds if close() itself fails.
     */
    public void disconnect() {
        try {
            this.channel.close();
            this.channel = null;
            this.initialized = false;
        } catch (Exception e) {
            HsmLog.log(HsmText.decode(""));
        }

    }

    public CertEntry getDevice() {
        return this.device;
    }

    /**
     * Opens and initialises the session if needed, sends the output of encryptPayload as a
     * type-230 request and returns the reply after decryptPayload; exceptions propagate to the
     * caller.
     */
    public byte[] decryptBlock(byte[] data) throws IOException, Exception, HsmException {
        this.ensureSession();
        HsmLog.log(HsmText.decode(""));
        byte[] encrypted = this.encryptPayload(data);
        int requestType = 230;
        this.sendFrame(encrypted, requestType);
        HsmLog.log(FailAuthContext.decode(""));
        byte[] plainFrame = this.readFrame();
        byte[] decrypted = this.decryptPayload(plainFrame);
        HsmLog.log(HsmText.decode(""));
        return decrypted;
    }

    /**
     * Runs queryInfo (a type-101 request) and, if it succeeds, returns how many certificates
     * listed on the HSM report isValid() as false. A non-zero queryInfo code such as -1 or -200 is
     * returned instead, so callers must read negative results as errors and zero or more as a
     * count.
     */
    public int buildHeader() {
        try {
            int rc = this.queryInfo();
            if (rc != 0) {
                return rc;
            }

            Vector<CertEntry> all = NpkiCertStore.listCertificatesOnHsm(this);
            int cnt = 0;

            for (int i = 0; i < all.size(); ++i) {
                if (!all.elementAt(i).isValid()) {
                    ++cnt;
                }
            }

            if (rc != 0) {
                return rc;
            }
            return cnt;
        } catch (HsmException e) {
            HsmLog.log(e.toString());
            return -1;
        } catch (IOException e) {
            HsmLog.log(e.toString());
            return -101;
        } catch (Exception e) {
            HsmLog.log(e.toString());
            return -1;
        }
    }

    /**
     * Counts like buildHeader, but selectApplication prepares the session with the given value
     * first; only the specific negative codes that selectApplication passes through stop the
     * count.
     */
    public int countMatchingDevices(String ca) {
        try {
            int rc = this.selectApplication(ca);
            HsmLog.log(HsmText.decode("") + rc + FailAuthContext.decode(""));
            if (rc != 0) {
                HsmLog.log(HsmText.decode("") + rc + FailAuthContext.decode(""));
                return rc;
            }

            Vector<CertEntry> all = NpkiCertStore.listCertificatesOnHsm(this);
            int cnt = 0;

            for (int i = 0; i < all.size(); ++i) {
                if (!all.elementAt(i).isValid()) {
                    ++cnt;
                }
            }

            if (rc != 0) {
                return rc;
            }
            return cnt;
        } catch (HsmException e) {
            HsmLog.log(e.toString());
            return -1;
        } catch (IOException e) {
            HsmLog.log(e.toString());
            return -101;
        } catch (Exception e) {
            HsmLog.log(e.toString());
            return -1;
        }
    }

    /**
     * Sends a type-102 ping on the existing channel without calling ensureSession, so a session
     * must already be open; with no channel the resulting NullPointerException is caught and -1 is
     * returned. Otherwise the result is whatever checkEmpty reports for the reply payload.
     */
    public int checkStatus() {
        try {
            byte[] frame = this.buildPingRequest();
            int requestType = 102;
            this.sendFrame(frame, requestType);
            byte[] result = this.readFrame();
            int rc = this.checkEmpty(result);
            return rc;
        } catch (HsmException e) {
            HsmLog.log(e.toString());
            return -1;
        } catch (IOException e) {
            HsmLog.log(e.toString());
            return -101;
        } catch (Exception e) {
            HsmLog.log(e.toString());
            return -1;
        }
    }

    /**
     * Sends a type-102 negotiate request and returns the value verifyMac takes from the reply,
     * replaced by -100 when saving the received certificate fails. Unlike checkStatus, it lets
     * exceptions propagate.
     */
    public int padDeviceInfo() throws IOException, Exception, HsmException {
        byte[] frame = this.buildNegotiateRequest();
        int requestType = 102;
        this.sendFrame(frame, requestType);
        byte[] result = this.readFrame();
        HsmLog.dump(FailAuthContext.decode(""), result);
        int negotiatedVersion = this.verifyMac(result);
        // saveToStorage reads certData and signature from base state and wipes them only when the
        // save succeeds.
        if (!this.saveToStorage()) {
            negotiatedVersion = -100;
        }
        return negotiatedVersion;
    }

    /**
     * For version 1, sends a type-103 key-exchange request, parses the reply with parseKeyBlock
     * and builds text from it by msgType. For version 2, sends a type-10 request and returns the
     * parsed server nonce. Any other version returns null without I/O.
     */
    public String readResult() throws IOException, Exception, HsmException {
        StringBuffer sb;
        int i;
        if (this.version == 1) {
            sb = new StringBuffer();
            byte[] frame = this.buildKeyExchangeRequest();
            HsmLog.log(emptyTextB, FailAuthContext.decode("") + frame);
            int sendMsg = 103;
            this.sendFrame(frame, sendMsg);
            byte[] recvFrame = this.readFrame();
            HsmLog.log(emptyTextB, HsmText.decode("") + recvFrame);
            this.parseKeyBlock(recvFrame);
            HsmLog.log(emptyTextB, FailAuthContext.decode("") + this.msgType);
            // msgType -1, 1 and 2 use the first key blob in the platform default charset; 3, 4, 19
            // and 20 use the trailer; 17 and 18 join keyCount blobs. Any other msgType leaves the
            // buffer empty, so the result is an empty string, not null.
            switch (this.msgType) {
                case -1:
                case 1:
                case 2:
                    sb.append(new String(this.keyBlobs[0]));
                    HsmLog.log(emptyTextB, HsmText.decode("") + this.keyBlobs);
                    HsmLog.log(emptyTextB, FailAuthContext.decode("") + sb);
                    break;
                case 3:
                case 4:
                    // The two-argument String constructor can throw UnsupportedEncodingException,
                    // which propagates through the declared IOException.
                    sb.append(new String(this.trailer, HsmText.decode("")));
                    HsmLog.log(emptyTextB, FailAuthContext.decode("") + this.trailer);
                    HsmLog.log(emptyTextB, HsmText.decode("") + sb);
                    break;
                case 17:
                case 18:
                    // Each blob is followed by a newline: with keyCount 2 and blobs reading A and
                    // B, the text is A, newline, B, newline.
                    for (i = 0; i < this.keyCount; ++i) {
                        sb.append(new String(this.keyBlobs[i], FailAuthContext.decode("")) + '\n');
                    }

                    HsmLog.log(emptyTextB, HsmText.decode("") + this.keyBlobs);
                    HsmLog.log(emptyTextB, FailAuthContext.decode("") + sb);
                    break;
                case 19:
                case 20:
                    sb.append(new String(this.trailer, HsmText.decode("")));
                    HsmLog.log(emptyTextB, FailAuthContext.decode("") + this.trailer);
                    HsmLog.log(emptyTextB, HsmText.decode("") + sb);
                    break;
            }

            return sb.toString();
        } else if (this.version != 2) {
            return null;
        } else {
            byte[] frameValue = this.buildCloseRequest();
            int requestType = 10;
            this.sendFrame(frameValue, requestType);
            byte[] recvFrame = this.readFrame();
            this.parseServerNonce(recvFrame);
            // Decoded with the platform default charset.
            String result = new String(this.serverNonce);
            return result;
        }
    }

    /**
     * Rebuilds the text from the state left by the last parse, without any I/O. For version 1,
     * msgType 1 and 17 give null here although readResult returns text for them, 18 joins keyCount
     * blobs, -1, 2, 3, 4, 19 and 20 match readResult, and unlisted types give an empty string.
     */
    public String readText() {
        StringBuffer sb = new StringBuffer();
        HsmLog.log(emptyTextB, FailAuthContext.decode("") + this.msgType);
        if (this.version == 1) {
            switch (this.msgType) {
                case 1:
                    return null;
                case -1:
                case 2:
                    // An unsupported charset is only logged; the method then returns whatever was
                    // appended before the failure, possibly nothing.
                    try {
                        sb.append(new String(this.keyBlobs[0], HsmText.decode("")));
                    } catch (UnsupportedEncodingException e) {
                        OnePassLogger.e(emptyTextB, FailAuthContext.decode(""), e.getMessage());
                    }

                    HsmLog.log(emptyTextB, HsmText.decode("") + sb);
                    break;
                case 3:
                case 4:
                    try {
                        sb.append(new String(this.trailer, FailAuthContext.decode("")));
                        HsmLog.log(emptyTextB, HsmText.decode("") + sb);
                    } catch (UnsupportedEncodingException e) {
                        OnePassLogger.e(emptyTextB, FailAuthContext.decode(""), e.getMessage());
                    }
                // Cases 3 and 4 have no break of their own and end at the break below.
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                default:
                    break;
                case 17:
                    return null;
                case 18:
                    for (int i = 0; i < this.keyCount; ++i) {
                        try {
                            sb.append(new String(this.keyBlobs[i], HsmText.decode("")) + '\n');
                        } catch (UnsupportedEncodingException e) {
                            OnePassLogger.e(emptyTextB, FailAuthContext.decode(""), e.getMessage());
                        }
                    }
                    break;
                case 19:
                case 20:
                    try {
                        sb.append(new String(this.trailer, FailAuthContext.decode("")));
                        HsmLog.log(emptyTextB, HsmText.decode("") + sb);
                    } catch (UnsupportedEncodingException e) {
                        OnePassLogger.e(emptyTextB, FailAuthContext.decode(""), e.getMessage());
                    }
            }

            HsmLog.log(emptyTextB, HsmText.decode("") + sb.toString());
            return sb.toString();
        } else {
            // Version 2 returns the nonce from the last parseServerNonce; any other version gives
            // null.
            return this.version == 2 ? new String(this.serverNonce) : null;
        }
    }

    /**
     * Checks the key file with KeyLoader.verifyFile, sends it as a type-105 encrypted request and
     * returns the code checkErrorFlag gives for the reply, with 0 meaning success. Version 1 sends
     * that request alone and records keyFilePath as keyName. Other versions first send a type-12
     * request built from the file and pass its reply to parseKeyData. The caller's passPhrase
     * array is zeroed in place once the encrypted request is built, but stays intact if verifyFile
     * fails or an exception occurs before that point.
     */
    public int loadKey(String keyFilePath, byte[] passPhrase) {
        KeyLoader keyLoader = new KeyLoader();
        byte[] encryptedFrame;
        int rc;
        if (this.version == 1) {
            try {
                rc = keyLoader.verifyFile(keyFilePath, passPhrase);
                HsmLog.log(FailAuthContext.decode(""), HsmText.decode("") + rc);
                if (rc != 0) {
                    return rc;
                }

                this.keyName = keyFilePath;
                encryptedFrame = this.buildEncryptedRequest(keyFilePath, passPhrase);

                // This wipes the caller's array, so a caller that needs the passphrase again must
                // keep its own copy.
                for (int i = 0; i < passPhrase.length; ++i) {
                    passPhrase[i] = 0;
                }

                // A null request means building failed; the code left in errorCode is returned and
                // nothing is sent.
                if (encryptedFrame == null) {
                    HsmLog.log(FailAuthContext.decode(""), HsmText.decode("") + this.errorCode);
                    return this.errorCode;
                }

                this.sendFrame(encryptedFrame, 105);
                rc = this.checkErrorFlag(this.readFrame());
                HsmLog.log(FailAuthContext.decode(""), HsmText.decode("") + rc);
            } catch (HsmException e) {
                HsmLog.log(e.toString());
                return -1;
            } catch (IOException e) {
                HsmLog.log(e.toString());
                return -101;
            } catch (Exception e) {
                HsmLog.log(e.toString());
                return -1;
            }
        } else {
            try {
                rc = keyLoader.verifyFile(keyFilePath, passPhrase);
                HsmLog.log(FailAuthContext.decode(""), HsmText.decode("") + rc);
                if (rc != 0) {
                    return rc;
                }

                // parseKeyData runs on the type-12 reply before buildEncryptedRequest is called,
                // so anything it stores is in place when the encrypted request is built.
                encryptedFrame = this.buildHashedRequest(keyFilePath);
                this.sendFrame(encryptedFrame, 12);
                this.parseKeyData(this.readFrame());
                encryptedFrame = this.buildEncryptedRequest(keyFilePath, passPhrase);
                for (int i = 0; i < passPhrase.length; ++i) {
                    passPhrase[i] = 0;
                }

                this.sendFrame(encryptedFrame, 105);
                rc = this.checkErrorFlag(this.readFrame());
            } catch (HsmException e) {
                HsmLog.log(e.toString());
                return -1;
            } catch (IOException e) {
                HsmLog.log(e.toString());
                return -101;
            } catch (Exception e) {
                HsmLog.log(e.toString());
                return -1;
            }
        }

        if (rc != 0) {
            HsmLog.log(FailAuthContext.decode(""), HsmText.decode("") + rc);
            return rc;
        } else {
            return 0;
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Decodes trailer with the platform default charset; a null trailer throws
     * NullPointerException.
     */
    public String getData() {
        return new String(this.trailer);
    }

    /**
     * Returns, and logs, the msgType currently held in base state, as last set by parsing.
     */
    public int getStatus() {
        HsmLog.log(FailAuthContext.decode("") + this.msgType);
        return this.msgType;
    }

    public String getKeyName() {
        return this.keyName;
    }

    /**
     * Returns the base-class entries array itself, not a copy, so changes a caller makes to it
     * alter session state.
     */
    public byte[][] getChunks() {
        return this.entries;
    }

    public int getCount() {
        return this.entryCount;
    }

    /**
     * Opens the channel if needed, then sends two type-1 status requests through readStatusCode
     * once per channel. Their codes are only logged, so initialized becomes true even when they
     * are non-zero. If either request throws, initialized stays false and the next call sends both
     * again.
     */
    private void ensureSession() throws IOException, Exception, HsmException {
        if (this.channel == null) {
            this.channel = new HsmChannel(this.host, this.port);
        } else {
            HsmLog.log(HsmText.decode(""));
        }

        if (!this.initialized) {
            HsmLog.log(FailAuthContext.decode(""));
            int rc = this.readStatusCode();
            HsmLog.log(HsmText.decode("") + rc);
            HsmLog.log(FailAuthContext.decode(""));
            rc = this.readStatusCode();
            HsmLog.log(HsmText.decode("") + rc);
            this.initialized = true;
        } else {
            HsmLog.log(HsmText.decode(""));
        }

    }

    /**
     * Returns -101 without sending anything when encodeEmpty yields no body; otherwise returns the
     * value decodeStatus takes from the reply.
     */
    private int readStatusCode() throws IOException, Exception, HsmException {
        byte[] serialized = this.encodeEmpty();
        if (serialized == null) {
            return -101;
        }

        int requestType = 1;
        this.sendFrame(serialized, requestType);
        byte[] response = this.readFrame();
        return this.decodeStatus(response);
    }

    /**
     * Returns only the payload; the header's type byte is dropped, so callers cannot see which
     * type the reply carried.
     */
    private byte[] readFrame() throws EOFException, IOException, Exception, HsmException {

        // Header: type byte followed by a big-endian 16-bit payload length
        byte[] header = new byte[3];

        this.channel.readFully(header);
        // This only applies when HsmConfig.protocol is 76; under other settings a type-15 header
        // is handled like any other.
        if (HsmConfig.protocol == 76) {
            // skip frames of type 15
            while (header[0] == 15) {
                this.channel.readFully(header);
            }

        }
        HsmLog.dump(HsmText.decode(""), header);

        // Masking with 255 stops bytes above 127 from being sign-extended: header bytes 0x01 0x2C
        // give 1*256+44 = 300. The value spans 0..65535, and anything above 8192 is rejected with
        // an exception before a buffer is allocated.
        int payloadLength = (header[1] & 255) * 256 + (header[2] & 255);
        if (payloadLength >= 0 && payloadLength <= 8192) {
            byte[] response = new byte[payloadLength];
            this.channel.readFully(response);
            HsmLog.dump(HsmText.decode(""), response);
            HsmLog.log(emptyTextB, FailAuthContext.decode("") + response);

            return response;
        } else {
            throw new Exception(FailAuthContext.decode("") + payloadLength);
        }
    }

    /**
     * Writes header and body in one writeBytes call. Only the low 16 bits of body.length are
     * written, so bodies must stay at most 65535 bytes. Example: a 300-byte body of type 105 gets
     * the header bytes 0x69 0x01 0x2C.
     */
    private void sendFrame(byte[] body, int type) throws IOException, HsmException {

        byte[] payload = new byte[3 + body.length];
        payload[0] = (byte) type;
        payload[1] = (byte) (body.length >>> 8 & 255);
        payload[2] = (byte) (body.length & 255);

        System.arraycopy(body, 0, payload, 3, body.length);

        this.channel.writeBytes(payload);

    }

    /**
     * Ensures the session, then sends a type-101 request. Returns -1 if buildRequest gives no
     * body, -200 for an empty reply, and 0 once loadServerData has taken the reply.
     */
    private int queryInfo() throws IOException, Exception, HsmException {
        this.ensureSession();
        byte[] pkt = this.buildRequest();
        HsmLog.dump(HsmText.decode(""), pkt);
        if (pkt == null) {
            return -1;
        } else {
            int requestType = 101;
            this.sendFrame(pkt, requestType);
            byte[] response = this.readFrame();
            HsmLog.dump(FailAuthContext.decode(""), response);
            if (response.length == 0) {
                return -200;
            } else {
                this.loadServerData(response);
                return 0;
            }
        }
    }

    /**
     * Works like queryInfo, but with type 111 and a body built from the given type. The result of
     * parseResponse is narrowed: -501, -502 and -504 to -507 pass through, and any other value,
     * including -503, becomes 0.
     */
    private int selectApplication(String type) throws IOException, Exception, HsmException {
        this.ensureSession();
        byte[] pkt = this.buildTaggedRequest(type);
        HsmLog.dump(FailAuthContext.decode(""), pkt);
        if (pkt == null) {
            return -1;
        } else {
            int requestType = 111;
            this.sendFrame(pkt, requestType);
            byte[] response = this.readFrame();
            HsmLog.dump(HsmText.decode(""), response);
            if (response.length == 0) {
                return -200;
            } else {
                int rc = this.parseResponse(response);
                switch (rc) {
                    case -507:
                        return -507;
                    case -506:
                        return -506;
                    case -505:
                        return -505;
                    case -504:
                        return -504;
                    case -502:
                        return -502;
                    case -501:
                        return -501;
                    default:
                        return 0;
                }
            }
        }
    }

    /**
     * Parses certData as a KeyBlob, picks a directory from the certificate type carried in its
     * payload, and writes certData and signature under a subdirectory named after the subject.
     * Recognised types map to fixed directories; any other type gets a directory built from the
     * type string, created one level at a time with mkdir. certData and signature are zeroed and
     * nulled only after both writes succeed. Any exception, including one from KeyBlob parsing, is
     * logged and returns false, leaving both arrays in place.
     */
    private boolean saveToStorage() throws IOException {
        try {
            KeyBlob blob = new KeyBlob(this.certData);
            String certType = new String(blob.payload.toBytes());
            String destPath;
            if (certType.equals("")) {
                destPath = "";
            } else if (certType.equals("")) {
                destPath = "";
            } else if (certType.equals("")) {
                destPath = "";
            } else if (certType.equals("")) {
                destPath = "";
            } else if (certType.equals("")) {
                destPath = "";
            } else if (certType.equals("")) {
                destPath = "";
            } else {
                destPath = HsmText.decode("") + certType + FailAuthContext.decode("") + "";
                // The type comes from received data, so its directory is accepted only if it
                // resolves inside the base directory; a type containing separators or .. that
                // escapes the base returns false.
                if (!isWithin(HsmText.decode(""), HsmText.decode("") + certType)) {
                    return false;
                }
                File saveDir = new File(HsmText.decode("") + certType);
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                File plain = new File(destPath);
                if (!plain.exists()) {
                    plain.mkdir();
                }
            }

            NpkiCertStore.ensureNpkiDirectories();
            String fullPath = destPath + FailAuthContext.decode("") + blob.getSubject();
            // The subject is also received data, and it is checked the same way before any
            // directory or file is created for it.
            if (!isWithin(destPath, fullPath)) {
                return false;
            }
            (new File(fullPath)).mkdir();
            HsmLog.dump(emptyTextB, this.certData);
            HsmLog.dump(HsmText.decode(""), this.signature);
            ByteCodec.writeFile(fullPath + FailAuthContext.decode(""), this.certData, false);
            ByteCodec.writeFile(fullPath + HsmText.decode(""), this.signature, false);

            int i;
            // Zeroing the arrays before dropping the references clears the bytes even if another
            // reference to the same arrays remains.
            for (i = 0; i < this.certData.length; ++i) {
                this.certData[i] = 0;
            }

            HsmLog.dump(emptyTextB, this.certData);
            this.certData = null;

            for (i = 0; i < this.signature.length; ++i) {
                this.signature[i] = 0;
            }

            HsmLog.dump(FailAuthContext.decode(""), this.signature);
            this.signature = null;
            return true;
        } catch (Exception e) {
            OnePassLogger.e(emptyTextB, HsmText.decode(""), e.getMessage());
            return false;
        }
    }

    /**
     * Resolves both paths canonically, which removes . and .. and follows symbolic links, then
     * requires the target to start with the base plus a separator. Example: base /a/certs accepts
     * /a/certs/x, rejects /a/certs2/x (which a bare prefix test would accept), and also rejects
     * /a/certs itself.
     */
    private static boolean isWithin(String basePath, String path) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    static {
        emptyTextA = "";
        emptyTextB = "";
    }
}
