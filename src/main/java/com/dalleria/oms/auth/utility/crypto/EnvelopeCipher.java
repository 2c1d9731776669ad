/*
 * Builds and opens DER-encoded envelopes through ConstantTimeCompare's encoders and the RSA and
 * AES-CBC helpers. sealWithPassword first recovers key data from a password-protected blob, then
 * buildEnvelope lays out a version, an algorithm set, the wrapped content, an optional tagged
 * certificate and an RSA-signed payload. encodeKeyEnvelope instead picks a random 16-byte session
 * key, RSA-encrypts it for the certificate's key and AES-CBC encrypts the content under a fresh
 * 16-byte IV. open reads that encrypted form back after setPrivateKey, recovering the session key,
 * then the IV, then the content into plain. sessionKey and iv are instance state passed between
 * steps, so the call order inside each path matters, and two calls running at once on one instance
 * would overwrite each other's keys.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.storage2.RecordEntry;
import com.dalleria.oms.auth.sign.SignCmdResponse;

public class EnvelopeCipher {
    /**
     * Holds only the duration of the last password unseal, measured around
     * PasswordEnvelope.unseal.
     */
    public long elapsedMillis;
    public ConstantTimeCompare codec;
    private BigIntReader privateKey;
    private byte[] sessionKey;
    private byte[] iv;
    public byte[] plain;
    DerivedInfo derivedInfo;
    /**
     * When non-zero, buildBody includes the tagged certificate; enableDigest and disableDigest
     * switch it, and it starts at 1.
     */
    int includeDigest;

    public EnvelopeCipher() {
        this.elapsedMillis = 0L;
        this.codec = new ConstantTimeCompare();
        this.sessionKey = null;
        this.iv = null;
        this.includeDigest = 1;
    }

    public void setPrivateKey(byte[] data) throws CryptoException {
        privateKey = new BigIntReader(data);
    }

    public byte[] sealWithPassword(byte[] content, byte[] certificate, byte[] encryptedKey, String password) throws CryptoException {
        // getBytes() without a charset uses the platform default encoding, and a null password
        // fails here before any of the null checks below.
        byte[] passwordBytes = password.getBytes();
        if (content != null) {
            if (certificate != null) {
                if (encryptedKey != null) {
                    PasswordEnvelope envelope = new PasswordEnvelope();
                    long start = System.currentTimeMillis();
                    byte[] keyData = envelope.unseal(encryptedKey, passwordBytes);
                    this.elapsedMillis = System.currentTimeMillis() - start;
                    // This stores what getDerivedInfo later returns, so getDerivedInfo only works
                    // after a sealWithPassword call has reached this step.
                    this.derivedInfo = envelope.getLastSealed();
                    return this.buildEnvelope(content, certificate, keyData);
                } else {
                    throw new CryptoException(RecordEntry.describe(""));
                }
            } else {
                throw new CryptoException(SignCmdResponse.unscramble(""));
            }
        } else {
            throw new CryptoException(RecordEntry.describe(""));
        }
    }

    /**
     * Produces PREFIX_WRAP followed by the body tagged with 0, all wrapped in one sequence. open
     * checks for PREFIX_PLAIN instead, so it reads encodeKeyEnvelope output, not this.
     */
    public byte[] buildEnvelope(byte[] content, byte[] certificate, byte[] keyData) throws CryptoException {
        byte[] prefix = Constants2.PREFIX_WRAP;
        byte[] body = this.buildBody(content, certificate, keyData);
        body = this.codec.encodeTagged(body, (byte)0);
        byte[] result = new byte[prefix.length + body.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        int position = 0 + prefix.length;
        System.arraycopy(body, 0, result, position, body.length);
        return this.codec.encodeSequence(result);
    }

    public byte[] encodeKeyEnvelope(byte[] content, byte[] certificate) throws CryptoException {
        if (content != null) {
            if (certificate != null) {
                // This layout matches what open expects: PREFIX_PLAIN, then a tag-0 block holding
                // the encrypted body.
                byte[] prefix = Constants2.PREFIX_PLAIN;
                byte[] body = this.encodeEncrypted(content, certificate);
                body = this.codec.encodeTagged(body, (byte)0);
                byte[] result = new byte[prefix.length + body.length];
                System.arraycopy(prefix, 0, result, 0, prefix.length);
                int position = 0 + prefix.length;
                System.arraycopy(body, 0, result, position, body.length);
                return this.codec.encodeSequence(result);
            } else {
                throw new CryptoException(SignCmdResponse.unscramble(""));
            }
        } else {
            throw new CryptoException(RecordEntry.describe(""));
        }
    }

    public byte[] open(byte[] data) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, 0);
        int start = 0;
        int position = start + header.headerLength;
        position += this.checkPrefix(data, position);
        TagHeader contentHeader = this.codec.readOctets(data, position);
        // Only a content header whose flags are 0 is accepted; any other value throws before any
        // decryption.
        if (contentHeader.flags == 0) {
            position += contentHeader.headerLength;
            this.parseSealed(data, position);
            return this.plain;
        } else {
            throw new CryptoException(SignCmdResponse.unscramble(""));
        }
    }

    public int checkPrefix(byte[] data, int offset) throws CryptoException {
        if (this.codec.matchBytes(data, offset, Constants2.PREFIX_PLAIN, 0, Constants2.PREFIX_PLAIN.length) != 0) {
            throw new CryptoException(SignCmdResponse.unscramble(""));
        } else {
            // The offset terms cancel, so the reported width is just the prefix length. matchBytes
            // returning non-zero is treated as a mismatch.
            return Constants2.PREFIX_PLAIN.length + offset - offset;
        }
    }

    /**
     * The order here is required: parseRecipientSection sets sessionKey, and parseWrappedKey needs
     * it to decrypt the payload.
     */
    public int parseSealed(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int position = offset + header.headerLength;
        position += this.checkTag(data, position, 0);
        position += this.parseRecipientSection(data, position);
        position += this.parseWrappedKey(data, position);
        return position - offset;
    }

    public byte[] buildBody(byte[] content, byte[] certificate, byte[] keyData) throws CryptoException {
        byte[] version = this.versionHeader();
        byte[] algorithm = this.algorithmHeader();
        byte[] wrappedContent = this.wrapKey(content);
        byte[] taggedCertificate = null;
        int certificateLength = 0;
        // With includeDigest at 0, certificateLength stays 0, so the result array has no room for
        // the certificate and the copy below is skipped.
        if (this.includeDigest != 0) {
            taggedCertificate = this.codec.encodeTagged(certificate, (byte)0);
            certificateLength += taggedCertificate.length;
        }

        // sealedBody signs the content with keyData, so a bad key fails here after the earlier
        // parts are already built.
        byte[] sealed = this.sealedBody(content, certificate, keyData);
        byte[] result = new byte[version.length + algorithm.length + wrappedContent.length + certificateLength + sealed.length];
        System.arraycopy(version, 0, result, 0, version.length);
        int position = 0 + version.length;
        System.arraycopy(algorithm, 0, result, position, algorithm.length);
        position += algorithm.length;
        System.arraycopy(wrappedContent, 0, result, position, wrappedContent.length);
        position += wrappedContent.length;
        if (certificateLength != 0) {
            System.arraycopy(taggedCertificate, 0, result, position, taggedCertificate.length);
            position += certificateLength;
        }

        System.arraycopy(sealed, 0, result, position, sealed.length);
        position += sealed.length;
        return this.codec.encodeSequence(result);
    }

    public byte[] versionHeader() {
        return this.versionHeader(1);
    }

    public byte[] versionHeader(int version) {
        // A DER INTEGER with tag 2 and a one-byte length. The value is cast to byte, so only 0 to
        // 127 come out as the same positive number.
        byte[] result = new byte[]{2, 1, (byte)version};
        return result;
    }

    public int checkTag(byte[] data, int offset, int expectedTag) throws CryptoException {
        TagHeader header = this.codec.readRawHeader(data, offset);
        if (header.tag != expectedTag) {
            throw new CryptoException(SignCmdResponse.unscramble(""));
        } else {
            // Only the header is skipped, not the value, so the caller continues reading inside
            // the element.
            return header.headerLength + offset - offset;
        }
    }

    public int skipRawHeader(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readRawHeader(data, offset);
        return header.headerLength + offset - offset;
    }

    public int readTagAt(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readRawHeader(data, offset);
        return header.tag;
    }

    public byte[] algorithmHeader() {
        // The length byte is fixed at 11, so this SET header matches its content only while
        // ALGORITHM_ID is 11 bytes long.
        byte length = 11;
        byte setTag = 49;
        byte[] algorithmId = Constants2.ALGORITHM_ID;
        byte[] result = new byte[algorithmId.length + 2];
        result[0] = setTag;
        result[1] = length;
        System.arraycopy(algorithmId, 0, result, 2, algorithmId.length);
        return result;
    }

    /**
     * Despite the name, it wraps the content: SEQUENCE_TAG, then the content as octets tagged 0,
     * all inside one sequence.
     */
    public byte[] wrapKey(byte[] content) {
        byte[] prefix = Constants2.SEQUENCE_TAG;
        byte[] octets = this.codec.encodeOctets(content);
        byte tag = 0;
        octets = this.codec.encodeTagged(octets, tag);
        byte[] result = new byte[prefix.length + octets.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        int position = 0 + prefix.length;
        System.arraycopy(octets, 0, result, position, octets.length);
        return this.codec.encodeSequence(result);
    }

    public byte[] sealedBody(byte[] content, byte[] certificate, byte[] keyData) throws CryptoException {
        byte[] payload = this.buildPayload(content, certificate, keyData);
        // The payload sequence is carried inside a bit string rather than inserted directly into
        // the body.
        payload = this.codec.wrapBitString(payload);
        return payload;
    }

    /**
     * Layout: version 1, the certificate's key blob, ALGORITHM_ID, SEPARATOR, then the
     * octet-encoded signature over content, all in one sequence.
     */
    public byte[] buildPayload(byte[] content, byte[] certificate, byte[] keyData) throws CryptoException {
        byte[] version = this.versionHeader();
        byte[] keyBlob = this.encodeKeyBlob(certificate);
        byte[] algorithmId = Constants2.ALGORITHM_ID;
        byte[] separator = Constants2.SEPARATOR;
        byte[] signature = this.signPayload(content, keyData);
        byte[] result = new byte[version.length + keyBlob.length + algorithmId.length + separator.length + signature.length];
        System.arraycopy(version, 0, result, 0, version.length);
        int position = 0 + version.length;
        System.arraycopy(keyBlob, 0, result, position, keyBlob.length);
        position += keyBlob.length;
        System.arraycopy(algorithmId, 0, result, position, algorithmId.length);
        position += algorithmId.length;
        System.arraycopy(separator, 0, result, position, separator.length);
        position += separator.length;
        System.arraycopy(signature, 0, result, position, signature.length);
        position += signature.length;
        byte[] encoded = this.codec.encodeSequence(result);
        return encoded;
    }

    public byte[] encodeKeyBlob(byte[] certificate) throws CryptoException {
        // The two parts read from the certificate are joined and wrapped in a new sequence;
        // buildPayload and buildRecipient both use this blob.
        Asn1Reader reader = new Asn1Reader(certificate);
        byte[] firstPart = reader.readFirstPart();
        byte[] secondPart = reader.readSecondPart();
        byte[] result = new byte[firstPart.length + secondPart.length];
        System.arraycopy(firstPart, 0, result, 0, firstPart.length);
        System.arraycopy(secondPart, 0, result, firstPart.length, secondPart.length);
        return this.codec.encodeSequence(result);
    }

    public int skipElement(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        // Width of a whole element, header plus value; the offset terms cancel.
        return header.headerLength + offset + header.valueLength - offset;
    }

    public byte[] signPayload(byte[] content, byte[] keyData) throws CryptoException {
        // keyData is the key recovered by sealWithPassword, parsed afresh on each call.
        BigIntReader key = new BigIntReader(keyData);
        RsaCipher cipher = new RsaCipher();
        byte[] signature = cipher.sign(key, content);
        signature = this.codec.encodeOctets(signature);
        return signature;
    }

    /**
     * Order matters: wrapRecipient runs encryptSessionKey, which sets sessionKey before
     * buildWrappedKey encrypts the content with it.
     */
    public byte[] encodeEncrypted(byte[] content, byte[] certificate) throws CryptoException {
        byte[] version = this.versionHeader(0);
        byte[] recipient = this.wrapRecipient(certificate);
        byte[] wrappedContent = this.buildWrappedKey(content);
        byte[] result = new byte[version.length + recipient.length + wrappedContent.length];
        System.arraycopy(version, 0, result, 0, version.length);
        int position = 0 + version.length;
        System.arraycopy(recipient, 0, result, position, recipient.length);
        position += recipient.length;
        System.arraycopy(wrappedContent, 0, result, position, wrappedContent.length);
        position += wrappedContent.length;
        return this.codec.encodeSequence(result);
    }

    public byte[] wrapRecipient(byte[] certificate) throws CryptoException {
        byte[] recipient = this.buildRecipient(certificate);
        recipient = this.codec.wrapBitString(recipient);
        return recipient;
    }

    public byte[] buildRecipient(byte[] certificate) throws CryptoException {
        byte[] version = this.versionHeader(0);
        byte[] keyBlob = this.encodeKeyBlob(certificate);
        byte[] separator = Constants2.SEPARATOR;
        byte[] encryptedKey = this.encryptSessionKey(certificate);
        byte[] result = new byte[version.length + keyBlob.length + separator.length + encryptedKey.length];
        System.arraycopy(version, 0, result, 0, version.length);
        int position = 0 + version.length;
        System.arraycopy(keyBlob, 0, result, position, keyBlob.length);
        position += keyBlob.length;
        System.arraycopy(separator, 0, result, position, separator.length);
        position += separator.length;
        System.arraycopy(encryptedKey, 0, result, position, encryptedKey.length);
        position += encryptedKey.length;
        return this.codec.encodeSequence(result);
    }

    public byte[] encryptSessionKey(byte[] certificate) throws CryptoException {
        RandomBytes random = new RandomBytes();
        // A new 16-byte key is made on every call and kept in the instance, replacing any key from
        // an earlier build or open.
        this.sessionKey = random.generate(16);
        Asn1Reader reader = new Asn1Reader(certificate);
        KeyMaterial keyMaterial = reader.readKeyMaterial();
        RsaCipher cipher = new RsaCipher();
        byte[] encrypted = cipher.encrypt(keyMaterial, this.sessionKey);
        encrypted = this.codec.encodeOctets(encrypted);
        return encrypted;
    }

    /**
     * Steps over a tag-0 header and one whole element, requires SEPARATOR, then decrypts the
     * session key that follows.
     */
    public int parseRecipient(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int position = offset + header.headerLength;
        position += this.checkTag(data, position, 0);
        position += this.skipElement(data, position);
        if (this.codec.matchBytes(data, position, Constants2.SEPARATOR, 0, Constants2.SEPARATOR.length) != 0) {
            throw new CryptoException(RecordEntry.describe(""));
        } else {
            position += Constants2.SEPARATOR.length;
            position += this.decryptSessionKey(data, position);
            return position - offset;
        }
    }

    public int parseRecipientSection(byte[] data, int offset) throws CryptoException {
        // readSequenceHeader only supplies the header length; the section holds one recipient,
        // which is parsed directly.
        TagHeader header = this.codec.readSequenceHeader(data, offset);
        int position = offset + header.headerLength;
        position += this.parseRecipient(data, position);
        return position - offset;
    }

    public int decryptSessionKey(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readValue(data, offset);
        int position = offset + header.headerLength;
        // Opening needs setPrivateKey first; without it this throws, and sessionKey stays as it
        // was.
        if (privateKey != null) {
            RsaCipher cipher = new RsaCipher();
            this.sessionKey = cipher.decrypt(privateKey, header.value);
            // Only the header length from readValue is reported as the width consumed.
            return position - offset;
        } else {
            throw new CryptoException(RecordEntry.describe(""));
        }
    }

    public byte[] buildIv() {
        byte[] prefix = Constants2.IV_TAG;
        RandomBytes random = new RandomBytes();
        // A fresh 16-byte IV is stored so the following encryptPayload uses it; buildWrappedKey
        // calls this first for that reason.
        this.iv = random.generate(16);
        byte[] octets = this.codec.encodeOctets(this.iv);
        byte[] result = new byte[prefix.length + octets.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        int position = 0 + prefix.length;
        System.arraycopy(octets, 0, result, position, octets.length);
        position += octets.length;
        return this.codec.encodeSequence(result);
    }

    public byte[] buildWrappedKey(byte[] content) throws CryptoException {
        byte[] prefix = Constants2.SEQUENCE_TAG;
        byte[] ivBlock = this.buildIv();
        byte[] encrypted = this.encryptPayload(content);
        byte[] result = new byte[prefix.length + ivBlock.length + encrypted.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        int position = 0 + prefix.length;
        System.arraycopy(ivBlock, 0, result, position, ivBlock.length);
        position += ivBlock.length;
        System.arraycopy(encrypted, 0, result, position, encrypted.length);
        position += encrypted.length;
        return this.codec.encodeSequence(result);
    }

    public byte[] encryptPayload(byte[] content) throws CryptoException {
        // pad to the 16-byte block size, each pad byte holding the pad length
        int padLength = 16 - content.length % 16;
        byte[] padded = new byte[content.length + padLength];
        System.arraycopy(content, 0, padded, 0, content.length);

        for(int index = content.length; index < padded.length; ++index) {
            padded[index] = (byte)padLength;
        }

        AesCbc cipher = new AesCbc();
        byte[] encrypted = cipher.encrypt(padded, this.iv, this.sessionKey);
        // The ciphertext is given an implicit tag 0 instead of a plain octet header;
        // decryptPayload reads it back with readOctets.
        encrypted = this.codec.encodeImplicit(encrypted, (byte)0);
        return encrypted;
    }

    public int parseIv(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int position = offset + header.headerLength;
        // The IV block must start with the IV_TAG bytes written by buildIv, or opening stops here.
        if (this.codec.matchBytes(data, position, Constants2.IV_TAG, 0, Constants2.IV_TAG.length) != 0) {
            throw new CryptoException(SignCmdResponse.unscramble(""));
        } else {
            position += Constants2.IV_TAG.length;
            TagHeader valueHeader = this.codec.readValue(data, position);
            position += valueHeader.headerLength;
            // The IV takes whatever length the encoding declares; it is not checked against 16
            // before use.
            this.iv = new byte[valueHeader.valueLength];
            System.arraycopy(valueHeader.value, 0, this.iv, 0, valueHeader.valueLength);
            return position - offset;
        }
    }

    /**
     * Mirrors buildWrappedKey: SEQUENCE_TAG, then the IV block, then the ciphertext. parseIv must
     * run before decryptPayload so iv is set.
     */
    public int parseWrappedKey(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readHeader(data, offset);
        int position = offset + header.headerLength;
        if (this.codec.matchBytes(data, position, Constants2.SEQUENCE_TAG, 0, Constants2.SEQUENCE_TAG.length) != 0) {
            throw new CryptoException(RecordEntry.describe(""));
        } else {
            position += Constants2.SEQUENCE_TAG.length;
            position += this.parseIv(data, position);
            position += this.decryptPayload(data, position);
            return position - offset;
        }
    }

    public int decryptPayload(byte[] data, int offset) throws CryptoException {
        TagHeader header = this.codec.readOctets(data, offset);
        int position = offset + header.headerLength;
        AesCbc cipher = new AesCbc();
        byte[] encrypted = new byte[header.valueLength];
        System.arraycopy(data, position, encrypted, 0, header.valueLength);
        // Uses the iv and sessionKey left by parseIv and decryptSessionKey earlier in the same
        // open.
        byte[] decrypted = cipher.decrypt(encrypted, this.iv, this.sessionKey);
        // the last byte gives the pad length to strip; every pad byte must hold it
        int padLength = decrypted[decrypted.length - 1] & 255;
        if (!SessionCipher.isPaddingValid(decrypted, (byte) padLength)) {
            throw new CryptoException(RecordEntry.describe(""));
        } else {
            this.plain = new byte[decrypted.length - padLength];
            System.arraycopy(decrypted, 0, this.plain, 0, decrypted.length - padLength);
            return position - offset;
        }
    }

    public void enableDigest() {
        this.includeDigest = 1;
    }

    public void disableDigest() {
        this.includeDigest = 0;
    }

    public DerivedInfo getDerivedInfo() throws CryptoException {
        if (this.derivedInfo != null) {
            return this.derivedInfo;
        } else {
            throw new CryptoException(SignCmdResponse.unscramble(""));
        }
    }
}
