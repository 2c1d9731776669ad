/*
 * Holds the fields of an authentication assertion and writes them into a nested tag-length-value
 * byte block. encode writes a header with tag 15874, then the signed-data block built by
 * encodeAuthnrData, then the signature under tag 11782. The signed-data block uses tag 15876 and
 * holds the AAID, version, mode and algorithm, nonce, final challenge, transaction content hash,
 * key ID and counter. The length methods compute each size first and run validateFields along the
 * way, and both encoders check that their final offset lands exactly on the end of the array.
 * matches compares two assertions field by field.
 */
package com.priretec.fido.uaf.auth.assertion;

import com.priretec.fido.uaf.auth.common.AuthException;
import com.priretec.fido.uaf.auth.common.AuthStatus;
import com.priretec.fido.uaf.util.ByteHelper;
import com.priretec.fido.uaf.util.FIDODebug;
import com.priretec.fido.uaf.util.TLVHelper;

import java.util.Arrays;

public class AuthAssertion {


    /**
     * Must be exactly 9 bytes; validateFields rejects any other length.
     */
    private byte[] AAID;
    /**
     * Mode 1 must come without trContentHash and mode 2 with it. Other mode values are not checked
     * against the hash.
     */
    private Byte authenticationMode;
    private Short authenticatorVersion;
    private byte[] authnrNonce;
    private byte[] finalChallenge;
    private byte[] keyId;
    private byte[] signature;
    private Short signatureAlgAndEncoding;
    private Integer signCounter;
    private byte[] signedData;
    private byte[] trContentHash;
    /**
     * Not written by either encoder, not compared in matches and not printed by toString.
     */
    private byte[] bioId;

    public AuthAssertion() {

    }

    /**
     * Size of the whole encode output: the assertion body plus its 2-byte tag and 2-byte length.
     * With the sizes traced in getSignedPartLength and a 64-byte signature, this is 190 + 4 = 194.
     */
    public short getEncodedLength() throws AuthException {
        return (short) (getAssertionLength() + 2 + 2);
    }

    /**
     * Body length under the outer header: the signed-data block with its own 4-byte header, then 4
     * header bytes and the signature itself. In the traced example this is 118 + 4 + 4 + 64 = 190.
     * Sizes are kept in a short, so a total above 32767 wraps to a negative value.
     */
    private short getAssertionLength() throws AuthException {
        short authnrDataLen = getSignedPartLength();
        authnrDataLen = (short) (authnrDataLen + 2 + 2);
        if (signature == null) {
            throw new AuthException(AuthStatus.decodeString(""));
        }
        return (short) (authnrDataLen + 2 + 2 + signature.length);
    }

    /**
     * Sums the items inside the signed-data block after validation and the mode/hash checks. Each
     * item counts 4 bytes of tag and length plus its data. Mode and algorithm are the exception:
     * they add 1 + 2 bytes with no header of their own. Example with a 9-byte AAID, an 8-byte
     * nonce, a 32-byte challenge, no hash and a 32-byte key ID: 13 + 6 + 3 + 12 + 36 + 4 + 36 + 8
     * = 118.
     */
    private short getSignedPartLength() throws AuthException {
        short length = 0;
        try {
            validateFields();
        } catch (AuthException e) {
            throw e;
        }
        if (authenticationMode.byteValue() == 1 && trContentHash != null) {
            throw new AuthException(AuthStatus.decodeString(""));
        }
        if (authenticationMode.byteValue() == 2 && trContentHash == null) {
            throw new AuthException(ByteHelper.decodeString(""));
        }
        short trContentHashLen = (short) (trContentHash == null ? 0 : trContentHash.length);


        // AAID
        length = (short) (length + 2 + 2 + AAID.length);
        // Version
        length = (short) (length + 2 + 2 + 2);
        // AuthenticationMode and SignatureAlg
        length = (short) (length + 1 + 2);
        // AuthnrNonce
        length = (short) (length + 2 + 2 + authnrNonce.length);
        // FinalChallenge
        length = (short) (length + 2 + 2 + finalChallenge.length);
        // transaction content hash
        length = (short) (length + 2 + 2 + trContentHashLen);
        // keyId
        length = (short) (length + 2 + 2 + (short) (keyId.length));
        // sign counter
        length = (short) (length + 2 + 2 + (short) 4);

        return length;

    }

    /**
     * Checks only that fields are present and the AAID size. signature is checked later in
     * getAssertionLength, and trContentHash, signedData and bioId may be null here.
     */
    private void validateFields() throws AuthException {
        if (AAID == null || AAID.length != 9)
            throw new AuthException(AuthStatus.decodeString(""));
        if (authenticatorVersion == null)
            throw new AuthException(ByteHelper.decodeString(""));
        if (authenticationMode == null)
            throw new AuthException(AuthStatus.decodeString(""));
        if (signatureAlgAndEncoding == null)
            throw new AuthException(ByteHelper.decodeString(""));
        if (authnrNonce == null)
            throw new AuthException(AuthStatus.decodeString(""));
        if (finalChallenge == null)
            throw new AuthException(ByteHelper.decodeString(""));
        if (keyId == null)
            throw new AuthException(AuthStatus.decodeString(""));
        if (signCounter == null)
            throw new AuthException(ByteHelper.decodeString(""));
    }

    /**
     * The length is computed before any bytes are written, so invalid fields throw before the
     * array is allocated. encodeAuthnrData then runs the same validation again in its own call.
     */
    public byte[] encode() throws AuthException {
        short assertionLen = getAssertionLength();
        byte[] assertionByte = new byte[assertionLen + 4];
        int offset = 0;
        // assertion header
        TLVHelper.writeShortOffset((short) 15874, assertionByte, offset);
        offset += 2;
        TLVHelper.writeShortAt(assertionLen, assertionByte, offset);
        offset += 2;
        // The nested block already carries its own tag and length header, so it is copied as it
        // is.
        byte[] authnrData = encodeAuthnrData();
        TLVHelper.copyBytesAt(authnrData, assertionByte, offset);
        offset += authnrData.length;
        short length = (short) (signature.length);

        // signature
        TLVHelper.writeShortOffset((short) 11782, assertionByte, offset);
        offset += 2;
        TLVHelper.writeShortAt(length, assertionByte, offset);
        offset += 2;
        TLVHelper.copyBytesAt(signature, assertionByte, offset);
        offset += signature.length;
        // Catches any difference between the layout written here and the sizes summed in
        // getAssertionLength.
        if (offset != assertionByte.length)
            throw new AuthException(ByteHelper.decodeString(""));
        return assertionByte;
    }

    /**
     * Encodes only the signed part and does not need signature to be set. The output length is
     * getSignedPartLength plus 4, which is 122 for the traced example.
     */
    public byte[] encodeAuthnrData() throws AuthException {
        short authnrDataLen = getSignedPartLength();
        byte[] authnrDataByte = new byte[authnrDataLen + 4];
        int offset = 0;

        // signed data header
        TLVHelper.writeShortOffset((short) 15876, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt(authnrDataLen, authnrDataByte, offset);
        offset += 2;

        // write AAID
        TLVHelper.writeShortOffset((short) 11787, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt((short) AAID.length, authnrDataByte, offset);
        offset += 2;
        TLVHelper.copyBytesAt(AAID, authnrDataByte, offset);
        offset += AAID.length;

        // write version
        TLVHelper.writeShortOffset((short) 11790, authnrDataByte, offset);
        offset += 2;
        // Length 5 covers the 2 version bytes plus the untagged mode byte and the 2 algorithm
        // bytes that follow. This matches the 2 + 2 + 2 and 1 + 2 counted in getSignedPartLength.
        TLVHelper.writeShortAt((short) 5, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShort(authenticatorVersion.shortValue(), authnrDataByte, offset);
        offset += 2;

        // write AuthenticationMode and signature algorithms
        authnrDataByte[offset] = authenticationMode;
        offset += 1;
        TLVHelper.writeShort(signatureAlgAndEncoding, authnrDataByte, offset);
        offset += 2;

        // write authentic nonce
        TLVHelper.writeShortOffset((short) 11791, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt((short) authnrNonce.length, authnrDataByte, offset);
        offset += 2;
        TLVHelper.copyBytesAt(authnrNonce, authnrDataByte, offset);
        offset += authnrNonce.length;

        // write final challenge
        TLVHelper.writeShortOffset((short) 11786, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt((short) finalChallenge.length, authnrDataByte, offset);
        offset += 2;
        TLVHelper.copyBytesAt(finalChallenge, authnrDataByte, offset);
        offset += finalChallenge.length;

        // write transaction content hash
        TLVHelper.writeShortOffset((short) 11792, authnrDataByte, offset);
        offset += 2;
        // Without a hash, the tag is still written with length 0, which is why getSignedPartLength
        // always counts 4 bytes for this item.
        if (trContentHash == null) {
            TLVHelper.writeShortAt((short) 0, authnrDataByte, offset);
            offset += 2;
        } else {
            TLVHelper.writeShortAt((short) trContentHash.length, authnrDataByte, offset);
            offset += 2;
            TLVHelper.copyBytesAt(trContentHash, authnrDataByte, offset);
            offset += trContentHash.length;
        }

        // write keyId
        TLVHelper.writeShortOffset((short) 11785, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt((short) keyId.length, authnrDataByte, offset);
        offset += 2;
        TLVHelper.copyBytesAt(keyId, authnrDataByte, offset);
        offset += keyId.length;

        // write counter
        TLVHelper.writeShortOffset((short) 11789, authnrDataByte, offset);
        offset += 2;
        TLVHelper.writeShortAt((short) 4, authnrDataByte, offset);
        offset += 2;
        // The counter always takes 4 bytes, matching the fixed length written just before it.
        TLVHelper.writeInt(signCounter.intValue(), authnrDataByte, offset);
        offset += 4;
        if (offset != authnrDataByte.length)
            throw new AuthException(AuthStatus.decodeString(""));
        return authnrDataByte;
    }

    /**
     * Compares every encoded field plus the signature, and ignores signedData and bioId. Returns
     * false for a null argument or at the first field that differs. The argument's
     * authenticationMode must be set, because its getter unboxes the value.
     */
    public boolean matches(AuthAssertion authAssertion) {

        if (authAssertion == null)
            return false;

        if (!FIDODebug.arraysEqual(AAID, authAssertion.getAAID()))
            return false;
        if (!FIDODebug.valuesEqual(authenticationMode, Byte.valueOf(authAssertion
                .getAuthenticationMode())))
            return false;
        if (!FIDODebug.valuesEqual(authenticatorVersion, authAssertion
                .getAuthenticatorVersion()))
            return false;
        if (!FIDODebug.arraysEqual(authnrNonce, authAssertion.getAuthnrNonce()))
            return false;
        if (!FIDODebug.arraysEqual(finalChallenge, authAssertion.getFinalChallenge()))
            return false;
        if (!FIDODebug.arraysEqual(keyId, authAssertion.getKeyId()))
            return false;
        if (!FIDODebug.arraysEqual(signature, authAssertion.getSignature()))
            return false;
        if (!FIDODebug.valuesEqual(signatureAlgAndEncoding, authAssertion
                .getSignatureAlgAndEncoding()))
            return false;
        if (!FIDODebug.valuesEqual(signCounter, authAssertion.getSignCounter()))
            return false;
        if (!FIDODebug.arraysEqual(trContentHash, authAssertion.getTrContentHash()))
            return false;
        return true;
    }

    public byte[] getAAID() {
        return AAID;
    }

    /**
     * Unboxes the stored Byte, so calling this before a mode is set throws NullPointerException.
     */
    public byte getAuthenticationMode() {
        return authenticationMode;
    }

    public Short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public byte[] getAuthnrNonce() {
        return authnrNonce;
    }

    public byte[] getFinalChallenge() {
        return finalChallenge;
    }

    public byte[] getKeyId() {
        return keyId;
    }

    public byte[] getSignature() {
        return signature;
    }

    public Short getSignatureAlgAndEncoding() {
        return signatureAlgAndEncoding;
    }

    public Integer getSignCounter() {
        return signCounter;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public byte[] getTrContentHash() {
        return trContentHash;
    }

    public byte[] getBioId() {
        return bioId;
    }

    public void setAAID(byte[] AAID) {
        this.AAID = AAID;
    }

    public void setAuthenticationMode(Byte AuthenticationMode) {
        this.authenticationMode = AuthenticationMode;
    }

    public void setAuthenticatorVersion(Short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public void setAuthnrNonce(byte[] authnrNonce) {
        this.authnrNonce = authnrNonce;
    }

    public void setFinalChallenge(byte[] finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSignatureAlgAndEncoding(Short signatureAlgAndEncoding) {
        this.signatureAlgAndEncoding = signatureAlgAndEncoding;
    }

    public void setSignCounter(Integer signCounter) {
        this.signCounter = signCounter;
    }

    /**
     * Package-private, so only code in this package can set it, and the value is used only by
     * toString.
     */
    void setSignedData(byte[] SignedData) {
        this.signedData = SignedData;
    }

    public void setTrContentHash(byte[] trContentHash) {
        this.trContentHash = trContentHash;
    }

    public void setBioId(byte[] userId) {
        this.bioId = userId;
    }

    @Override
    public String toString() {
        // Joins the fields, with arrays shown through Arrays.toString and labels taken from the
        // two decoders; bioId is left out.
        return new StringBuilder().insert(0, ByteHelper.decodeString("")).append(Arrays.toString(AAID)).append(AuthStatus.decodeString("")).append(authenticatorVersion).append(ByteHelper.decodeString("")).append(authenticationMode).append(AuthStatus.decodeString("")).append(signatureAlgAndEncoding).append(ByteHelper.decodeString("")).append(Arrays.toString(authnrNonce)).append(AuthStatus.decodeString("")).append(Arrays.toString(finalChallenge)).append(ByteHelper.decodeString("")).append(Arrays.toString(trContentHash)).append(AuthStatus.decodeString("")).append(Arrays.toString(keyId)).append(ByteHelper.decodeString("")).append(signCounter).append(AuthStatus.decodeString("")).append(Arrays.toString(signature)).append(ByteHelper.decodeString("")).append(Arrays.toString(signedData)).append(AuthStatus.decodeString("")).toString();

    }

}
