/*
 * Runs a handshake and a record layer over byte messages. initialize loads a certificate and a
 * password-sealed private key into static fields once per process. encryptMessage parses the
 * peer's response with parseHandshakeResponse and replies in one of two ways: with the certificate
 * through buildCertRequest when the peer's certificate hash differs, or otherwise through
 * buildHandshakeRequest, which derives MAC keys, IVs and AES keys from the RSA-decrypted secret.
 * Afterwards encryptRecord seals outgoing data with the client keys, decryptRecord checks and
 * opens incoming records with the server keys, and each direction keeps its own sequence number.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.context.LockStatusContext;
import com.dalleria.oms.asm.storage2.ColumnReader;

import java.io.IOException;

public class SecureChannel {
    /**
     * This flag is static, so once any instance has initialized, later instances skip loading and
     * reuse the first certificate and key, even when given other files.
     */
    public static boolean initialized;
    public ConstantTimeCompare comparator = new ConstantTimeCompare();
    /**
     * Set by parseHandshakeResponse from the RSA-decrypted payload; buildHandshakeRequest keys its
     * first HMAC with it.
     */
    byte[] preMasterSecret = null;
    byte[] unusedSecret = null;
    byte[] serverMacKey = null;
    byte[] clientMacKey = null;
    byte[] serverIv = null;
    byte[] clientIv = null;
    byte[] serverKey = null;
    byte[] clientKey = null;
    /**
     * receiveSequence is the last sequence accepted by decryptRecord and sendSequence the last one
     * sent. Both restart at zero with each handshake request.
     */
    int receiveSequence = 0;
    int sendSequence = 0;
    /**
     * Identifier of at most 32 bytes copied from the response and echoed in the handshake and
     * certificate requests.
     */
    byte[] keySource;
    /**
     * Random bytes made in buildHandshakeRequest. encryptRecord sends them in every record, and
     * decryptRecord requires them back.
     */
    byte[] keySource1;
    byte[] cipherSuite;
    /**
     * Static, so setRandomLength changes it for every instance, and it takes effect only at the
     * next buildHandshakeRequest.
     */
    public static int randomLength = 20;
    private static byte[] certificate = null;
    private static byte[] certHash = null;
    private static BigIntReader privateKey = null;
    static final String prefix = "";
    static final String suffix = "";
    static final String hostProperty = System.getProperty(LockStatusContext.decode(""));

    public SecureChannel(String location, String filePath) throws IOException, CryptoException {
        // The two file names are location plus the system property value plus prefix or suffix;
        // filePath is handed on as the argument to unsealWithPassword.
        initialize(location + hostProperty + prefix, location + hostProperty + suffix, filePath);
    }

    public SecureChannel(String location, String content, String keySource) throws IOException, CryptoException {
        initialize(location, content, keySource);
    }

    public void initialize(String location, String salt, String iterations) throws IOException, CryptoException {
        if (initialized)
            return;
        // The first path is the certificate file and the second the sealed key file; the third
        // value is passed to unsealWithPassword.
        certificate = ByteCodec.readFile(location);
        byte[] sealedKey = ByteCodec.readFile(salt);
        PasswordEnvelope passwordEnvelope = new PasswordEnvelope();
        byte[] keyBytes = passwordEnvelope.unsealWithPassword(sealedKey, iterations);
        if (keyBytes == null)
            throw new CryptoException(LockStatusContext.decode(""));
        loadPrivateKey(keyBytes);
        certHash = sha1(certificate);
        // The flag is set only after every step has succeeded, so a failure leaves it false and a
        // later call tries again.
        initialized = true;
    }

    public void loadPrivateKey(byte[] keyBytes) throws CryptoException {
        privateKey = new BigIntReader(keyBytes);
    }

    /**
     * Needs preMasterSecret from parseHandshakeResponse, or it throws NullPointerException. The
     * result is RSA output under the key material parsed from the stored certificate.
     */
    public byte[] deriveWrapKey() throws CryptoException {
        int i = 0;
        Asn1Reader asn1Reader = new Asn1Reader(certificate);
        KeyMaterial keyMaterial = asn1Reader.parseKeyMaterial();
        RsaCipher rsaCipher = new RsaCipher();
        while (i < preMasterSecret.length) {
            preMasterSecret[i] = 1;
            ++i;
        }
        return rsaCipher.encrypt(keyMaterial, preMasterSecret);
    }

    public byte[] sha1(byte[] input) {
        Sha1Digest sha1 = new Sha1Digest();
        byte[] data = new byte[20];
        sha1.update(input, 0, input.length);
        sha1.writeDigest(data, 0);
        return data;
    }

    public byte[] hmac(byte[] key, byte[] data) {
        HmacSha1 hmac = new HmacSha1(key);
        hmac.update(data);
        return hmac.doFinal();
    }

    // HMAC-SHA1 based expansion, output length rounded up to whole 20-byte blocks
    public byte[] expandKeyMaterial(int length, byte[] secret, byte[] seed) {
        // Output is built in 20-byte blocks: A1 = HMAC(secret, seed), each block is HMAC(secret, A
        // || seed), and the next A is HMAC(secret, A).
        int i2 = 20;
        int i3 = length;
        byte[] block = hmac(secret, seed);
        // Rounds the length up to a multiple of 20. For 104, 104 % 20 = 4 and j = 16, so the
        // buffer is 120 bytes, or six blocks. For 40, j is 20 and nothing is added.
        int j = i2 - i3 % i2;
        if (j != i2)
            i3 += j;
        byte[] result = new byte[i3];
        int i = 0;
        byte[] blockInput = new byte[i2 + seed.length];
        while (true) {
            System.arraycopy(block, 0, blockInput, 0, i2);
            System.arraycopy(seed, 0, blockInput, i2, seed.length);
            byte[] output = hmac(secret, blockInput);
            int m = i + i2;
            System.arraycopy(output, 0, result, i, i2);
            if (i3 > m) {
                block = hmac(secret, block);
                i = m;
                continue;
            }
            return result;
        }
    }

    public byte[] encryptMessage(byte[] message) throws IOException, CryptoException {
        // A result of -100 sends our certificate. Any other result builds the keyed handshake
        // reply from the same message.
        int i = parseHandshakeResponse(message);
        if (i == -100)
            return buildCertRequest();
        return buildHandshakeRequest(message);
    }

    /**
     * Decodes the Base64 text, runs encryptMessage on it and returns the reply Base64 encoded.
     */
    public String decryptString(String paramString) throws IOException, CryptoException {
        byte[] data = Base64Util.decodeString(paramString);
        data = encryptMessage(data);
        return new String(Base64Util.encode(data));
    }

    public int parseHandshakeResponse(byte[] response) throws IOException, CryptoException {
        int i = 1;
        if (response == null)
            throw new CryptoException(LockStatusContext.decode(""));
        // Checked layout: byte 0 is 1, byte 1 is 2, bytes 3-4 are a big-endian length from 1 to
        // 1024, byte 5 is 2, and byte 7 is the identifier length, at most 32.
        if (response[0] != 1)
            throw new CryptoException(ColumnReader.decode("") + response[0]);
        if (response[1] != 2)
            throw new CryptoException(LockStatusContext.decode("") + response[1]);
        int j = (response[3] & 0xFF) << 8 | response[4] & 0xFF;
        if ((j <= 0) || (j > 1024))
            throw new CryptoException(ColumnReader.decode("") + j);
        if (response[5] != 2)
            throw new CryptoException(LockStatusContext.decode("") + response[5]);
        int skipPosition = response[7] & 0xFF;
        this.keySource = new byte[skipPosition];
        if (skipPosition > 32)
            throw new CryptoException(ColumnReader.decode("") + skipPosition);
        System.arraycopy(response, 8, this.keySource, 0, skipPosition);
        // After the identifier come a byte that must be 1, the 3-byte suite 1, 33, 0, the 20-byte
        // certificate hash, then a one-byte length and the RSA ciphertext. With a 16-byte
        // identifier the check byte is at 24, the suite at 25-27, the hash at 28-47 and the length
        // at 48.
        int i5 = 8 + skipPosition;
        int i6 = response[i5] & 0xFF;
        i5++;
        if (i6 != 1)
            throw new CryptoException(LockStatusContext.decode("") + i6);
        if ((response[i5] != 1) || (response[(i5 + 1)] != 33) || (response[(i5 + 2)] != 0))
            throw new CryptoException(ColumnReader.decode(""));
        this.cipherSuite = new byte[3];
        this.cipherSuite[0] = response[i5];
        this.cipherSuite[i] = response[(i5 + 1)];
        this.cipherSuite[2] = response[(i5 + 2)];
        i5 += 3;
        i6 = this.comparator.compareRange(certHash, 0, response, i5, 20);
        // -100: the certificate hash in the response does not match ours
        if (i6 != 0)
            return -100;
        i5 += 20;
        int i7 = response[i5] & 0xFF;
        i5++;
        byte[] i8 = new byte[i7];
        System.arraycopy(response, i5, i8, 0, i7);
        RsaCipher rsa = new RsaCipher();
        // Reached only when the hash matches. The decrypted bytes become preMasterSecret, and 1 is
        // returned.
        this.preMasterSecret = rsa.decrypt(privateKey, i8);
        return i;
    }

    public byte[] buildHandshakeRequest(byte[] payload) throws IOException, CryptoException {
        // A fixed 200-byte scratch buffer holds 2 and 0, the identifier length and identifier, the
        // random length and random, the 3-byte suite, a 20-byte nonce, and finally the 20-byte
        // MAC. Only the first offset bytes are sent.
        byte[] request = new byte[200];
        request[0] = 2;
        request[1] = 0;
        request[2] = (byte) this.keySource.length;
        System.arraycopy(this.keySource, 0, request, 3, this.keySource.length);
        int offset = 3 + this.keySource.length;
        RandomBytes randomBytes = new RandomBytes();
        this.keySource1 = randomBytes.generate(randomLength);
        request[offset] = (byte) randomLength;
        System.arraycopy(this.keySource1, 0, request, offset + 1, randomLength);
        offset += 1 + randomLength;
        System.arraycopy(this.cipherSuite, 0, request, offset, 3);
        offset += 3;
        byte[] nonce = randomBytes.generate(20);
        System.arraycopy(nonce, 0, request, offset, 20);
        offset += 20;
        // The seed is the identifier length, identifier, random length, random and nonce. With a
        // 32-byte identifier and 20 random bytes it is 1 + 32 + 1 + 20 + 20 = 74 bytes.
        int i8 = this.keySource.length + 1 + 1 + this.keySource1.length + 20;
        byte[] i9 = new byte[i8];
        i9[0] = (byte) this.keySource.length;
        System.arraycopy(this.keySource, 0, i9, 1, this.keySource.length);
        int i10 = this.keySource.length + 1;
        i9[i10] = (byte) this.keySource1.length;
        i10++;
        System.arraycopy(this.keySource1, 0, i9, i10, this.keySource1.length);
        i10 += this.keySource1.length;
        System.arraycopy(nonce, 0, i9, i10, 20);
        byte[] i12 = hmac(this.preMasterSecret, i9);
        // 104 bytes are asked for and 120 are produced. The slices below take the first 104 bytes:
        // server MAC key and client MAC key at 20 each, then server IV, client IV, server key and
        // client key at 16 each.
        byte[] i13 = expandKeyMaterial(104, i12, i9);
        this.serverMacKey = new byte[20];
        this.clientMacKey = new byte[20];
        this.serverIv = new byte[16];
        this.clientIv = new byte[16];
        this.serverKey = new byte[16];
        this.clientKey = new byte[16];
        System.arraycopy(i13, 0, this.serverMacKey, 0, 20);
        System.arraycopy(i13, 20, this.clientMacKey, 0, 20);
        System.arraycopy(i13, 40, this.serverIv, 0, 16);
        System.arraycopy(i13, 56, this.clientIv, 0, 16);
        System.arraycopy(i13, 72, this.serverKey, 0, 16);
        System.arraycopy(i13, 88, this.clientKey, 0, 16);
        // A new handshake restarts both record counters.
        this.receiveSequence = 0;
        this.sendSequence = 0;
        // The MAC covers the peer's message without its 5-byte header, followed by the request
        // built so far. That input is hashed with SHA-1, and the hash is HMAC'd with the client
        // MAC key.
        byte[] hsMessage = new byte[payload.length - 5 + offset];
        System.arraycopy(payload, 5, hsMessage, 0, payload.length - 5);
        System.arraycopy(request, 0, hsMessage, payload.length - 5, offset);
        byte[] i14 = sha1(hsMessage);
        byte[] result = hmac(this.clientMacKey, i14);
        System.arraycopy(result, 0, request, offset, 20);
        offset += 20;
        // Framed with a 5-byte header: 2, 2, 0 and the big-endian body length.
        byte[] finalResponse = new byte[offset + 5];
        finalResponse[0] = 2;
        finalResponse[1] = 2;
        finalResponse[2] = 0;
        finalResponse[3] = (byte) (offset >> 8 & 0xFF);
        finalResponse[4] = (byte) (offset & 0xFF);
        System.arraycopy(request, 0, finalResponse, 5, offset);
        return finalResponse;
    }

    private byte[] buildCertRequest() {
        // Layout: 5-byte header, identifier length at byte 5, the identifier, a byte 1, the 2-byte
        // certificate length and the certificate. With a 16-byte identifier and a 1000-byte
        // certificate the array is 1025 bytes and the header length is 1020.
        int i = 6 + this.keySource.length + 1 + 1 + 1 + certificate.length;
        byte[] request = new byte[i];
        request[5] = (byte) this.keySource.length;
        System.arraycopy(this.keySource, 0, request, 6, this.keySource.length);
        int i1 = 6 + this.keySource.length;
        request[(i1++)] = 1;
        request[(i1++)] = (byte) (certificate.length >> 8 & 0xFF);
        request[(i1++)] = (byte) (certificate.length & 0xFF);
        System.arraycopy(certificate, 0, request, i1, certificate.length);
        i1 += certificate.length;
        request[0] = 10;
        request[1] = 2;
        request[2] = 0;
        int i2 = i1 - 5;
        request[3] = (byte) (i2 >>> 8 & 0xFF);
        request[4] = (byte) (i2 & 0xFF);
        return request;
    }

    public byte[] encryptRecord(byte[] input) throws IOException, CryptoException {
        if ((input == null) || (input.length == 0)) {
            throw new CryptoException(LockStatusContext.decode(""));
        }
        if (input.length >= 32768)
            throw new CryptoException(ColumnReader.decode(""));
        int inputLength = input.length + 4 + 2;
        // Padding fills to a multiple of 16 and is always 1 to 16 bytes, each holding the pad
        // count. Ten bytes of data give 16, so 16 pad bytes and 32 in all; five bytes give 11, so
        // 5 pad bytes and 16 in all.
        int i0 = 16 - inputLength % 16;

        int i1 = input.length + 4 + 2 + i0;
        byte[] i2 = new byte[i1];
        // Incremented before use, so the first record after a handshake carries sequence 1.
        this.sendSequence += 1;
        i2[0] = (byte) (this.sendSequence >> 24 & 0xFF);
        i2[1] = (byte) (this.sendSequence >> 16 & 0xFF);
        i2[2] = (byte) (this.sendSequence >> 8 & 0xFF);
        i2[3] = (byte) (this.sendSequence & 0xFF);

        i2[(4 + 0)] = (byte) (input.length >> 8 & 0xFF);
        i2[(4 + 1)] = (byte) (input.length & 0xFF);
        System.arraycopy(input, 0, i2, 6, input.length);
        int iter = 0;
        while (iter < i0) {
            i2[(6 + input.length + iter)] = (byte) i0;iter = iter+1;
        }
        AesCbc i4 = new AesCbc();
        // The sequence, length, data and padding are encrypted together with the client key and
        // IV.
        byte[] t1 = i4.encrypt(i2, this.clientKey, this.clientIv);

        // Record layout: 5-byte header, random length at byte 5, the random bytes, a 2-byte
        // ciphertext length, the ciphertext, and a 20-byte HMAC with the client MAC key over
        // everything from byte 5 to the end of the ciphertext.
        int i7 = this.keySource1.length + 8 + t1.length + 20;
        byte[] record = new byte[i7];
        record[5] = (byte) this.keySource1.length;
        System.arraycopy(this.keySource1, 0, record, 6, this.keySource1.length);
        int i8 = 6 + this.keySource1.length;
        record[(i8++)] = (byte) (t1.length >> 8 & 0xFF);
        record[(i8++)] = (byte) (t1.length & 0xFF);
        System.arraycopy(t1, 0, record, i8, t1.length);
        i8 += t1.length;
        byte[] macInput = new byte[this.keySource1.length + 3 + t1.length];
        System.arraycopy(record, 5, macInput, 0, macInput.length);
        System.arraycopy(hmac(this.clientMacKey, macInput), 0, record, i8, 20);
        i8 += 20;
        record[0] = 3;
        record[1] = 2;
        record[2] = 0;
        int t2 = i8 - 5;
        record[3] = (byte) (t2 >>> 8 & 0xFF);
        record[4] = (byte) (t2 & 0xFF);
        return record;
    }

    /**
     * Builds a record with encryptRecord and returns it Base64 encoded.
     */
    public String decryptRecordToString(byte[] i3)
            throws IOException, CryptoException {
        byte[] r3 = encryptRecord(i3);
        return new String(Base64Util.encode(r3));
    }

    public byte[] decryptRecord(byte[] input) throws IOException, CryptoException {
        if ((input == null) || (input.length < 6))
            throw new CryptoException(ColumnReader.decode(""));
        if (input[0] != 3)
            throw new CryptoException(LockStatusContext.decode(""));
        if (input[1] != 2)
            throw new CryptoException(ColumnReader
                    .decode(""));
        // The header length must account for every byte after the 5-byte header.
        int j = (input[3] & 0xFF) << 8 | input[4] & 0xFF;
        if (j + 5 != input.length)
            throw new CryptoException(LockStatusContext.decode(""));

        int k = input[5];
        // The record must carry the same random bytes that this side made in
        // buildHandshakeRequest.
        if (this.keySource1.length != k) {
            throw new CryptoException(ColumnReader
                    .decode(""));
        }
        if (input.length < 6 + k + 2 + 20) {
            throw new CryptoException(LockStatusContext.decode(""));
        }
        int i = 0;
        while (i < k) {
            if (input[(6 + i)] != this.keySource1[i]) {
                throw new CryptoException(LockStatusContext.decode(""));
            }

            i = i + 1;
        }
        k += 6;
        // The MAC is checked with the server MAC key over the bytes from 5 up to the last 20,
        // before anything is decrypted.
        int n = j - 20;
        byte[] hmacInput = new byte[n];
        System.arraycopy(input, 5, hmacInput, 0, hmacInput.length);
        byte[] hmacResult = hmac(this.serverMacKey, hmacInput);

        if (this.comparator.compareRange(hmacResult, 0, input, hmacInput.length + 5, 20) != 0) {
            throw new CryptoException(ColumnReader
                    .decode(""));
        }
        int t = (input[(k++)] & 0xFF) << 8 | input[(k++)] & 0xFF;
        // The declared ciphertext length must fit between its length field and the trailing MAC.
        if (t > input.length - 20 - k)
            throw new CryptoException(LockStatusContext.decode(""));
        byte[] decryptData = new byte[t];
        System.arraycopy(input, k, decryptData, 0, decryptData.length);

        AesCbc aesCbc = new AesCbc();
        byte[] padded = aesCbc.decrypt(decryptData, this.serverKey, this.serverIv);

        if ((padded == null) || (padded.length < 6))
            throw new CryptoException(LockStatusContext.decode(""));
        // The last plaintext byte is the pad count and may be at most 16. The returned length
        // comes from the inner length field, not from the padding.
        int i2 = padded[(padded.length - 1)];

        if (i2 > 16)
            throw new CryptoException(LockStatusContext.decode("") + i2);
        int sequence = 0;

        i = 0;
        while (i < 4) {
            sequence = sequence << 8 | padded[i] & 0xFF;
            i = i + 1;
        }

        // Sequences must rise strictly, so a number not above the last accepted one is refused,
        // and an accepted one becomes the new floor.
        if (sequence <= this.receiveSequence) {
            throw new CryptoException(ColumnReader
                    .decode(""));
        }
        this.receiveSequence = sequence;

        i = (padded[4] & 0xFF) << 8 | padded[5] & 0xFF;
        if (i > padded.length - 6)
            throw new CryptoException(LockStatusContext.decode(""));
        byte[] result = new byte[i];
        System.arraycopy(padded, 6, result, 0, result.length);

        return result;
    }

    public byte[] decodeAndDecrypt(String str)
            throws IOException, CryptoException {
        byte[] base64Decoded = Base64Util.decodeString(str);
        return decryptRecord(base64Decoded);
    }

    /**
     * Changes the static length for every instance; a running session keeps the random bytes it
     * already has.
     */
    public void setRandomLength(int len) {
        randomLength = len;
    }

    public int getRandomLength() {
        return randomLength;
    }
}
