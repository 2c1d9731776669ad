/*
 * Builds a registration assertion as nested tag-length-value bytes, where each element has a
 * 4-byte header (a 2-byte tag, then a 2-byte length) followed by its value. Setters fill the
 * fields. The compute*Length methods check the fields and size each block, and the encode* methods
 * write the blocks. encode joins one auth-data block and one attestation block;
 * attestationBasicFull picks the full form (signature plus certificates) or the basic form
 * (signature only). Each encoder computes its length before writing, because that call throws on
 * missing fields before any of them are dereferenced.
 */
package com.priretec.fido.uaf.auth.assertion;

import com.priretec.fido.client.asm.process.ASMRequester;
import com.priretec.fido.uaf.application.UAFContext;
import com.priretec.fido.uaf.auth.common.AuthException;
import com.priretec.fido.uaf.util.FIDODebug;
import com.priretec.fido.uaf.util.TLVHelper;

import java.util.Arrays;

public class RegAssertion
{
	/**
	 * Must be exactly 9 bytes, as validateFields checks; it is the first element inside the
	 * auth-data block.
	 */
	private byte[] AAID;
	private byte[] keyId;
	/**
	 * Stored and printed by toString, but never encoded and not compared by matches; only code in
	 * this package can set it.
	 */
	private byte[] kRD;
	/**
	 * Only stored and returned: it is not encoded, compared or printed.
	 */
	private byte[] bioId;
	private Short signatureAlgAndEncoding;
	private Short publicKeyAlgAndEncoding;
	private byte[] publicKey;
	/**
	 * The two counters are written as consecutive 4-byte ints under a single element with length
	 * 8.
	 */
	private Integer signCounter;
	private Integer regCounter;

	private Short authenticatorVersion;
	private Byte authenticationMode;
	private byte[] finalChallenge;
	private byte[] signature;
	/**
	 * True selects the full attestation block with signature and certificates; false selects the
	 * basic block with only the signature.
	 */
	private boolean attestationBasicFull;
	private byte[][] certificates;

	/**
	 * Size of the array encode returns: the 4-byte outer header plus the payload. It throws on the
	 * same missing fields that encode does.
	 */
	public short getLength()
		throws AuthException
	{
		return (short)(4 + computePayloadLength());
	}

	/**
	 * Example: a 64-byte signature and certificates of 300 and 500 bytes give 4+64 + (4+300) +
	 * (4+500) = 872.
	 */
	private short computeFullAttestationLength()
		throws AuthException
	{
		int length = 4;

		if (this.signature == null) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.certificates == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		length += this.signature.length;

		// Each certificate adds its own 4-byte header, and a null element throws instead of being
		// skipped.
		for (int i = 0; i < this.certificates.length; i++) {
			length += 4;

			if (this.certificates[i] == null) {
				throw new AuthException(UAFContext.unscramble(""));
			}

			length += this.certificates[i].length;
		}
		// The int sum is narrowed to short, so all these lengths must stay within short range.
		return (short)length;
	}

	/**
	 * Example: a 64-byte signature gives 4+64 = 68.
	 */
	private short computeBasicAttestationLength()
		throws AuthException
	{
		int length = 4;

		if (this.signature == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		length += this.signature.length;

		return (short)length;
	}

	/**
	 * validateFields runs only here, so every path that sizes or writes auth data rejects missing
	 * fields first.
	 */
	private short computeAuthDataLength()
		throws AuthException
	{
		int length = 0;
		try {
			validateFields();
		} catch (AuthException e) {
			throw e;
		}

		length += 4;
		length += this.AAID.length;

		length += 4;
		// 7 value bytes: 2 for version, 1 for mode and 2 for each algorithm field, matching the
		// writes in encodeAuthData.
		length += 7;

		length += 4;
		length += this.finalChallenge.length;

		length += 4;
		length += this.keyId.length;

		// one header for both counters
		length += 4;
		length += 8;

		length += 4;
		length += this.publicKey.length;

		// Example: AAID 9, challenge 32, keyId 32, public key 65 gives 13+11+36+36+12+69 = 177.
		return (short)length;
	}

	/**
	 * Adds the 4-byte header of each sub-block to its content length; with the examples above,
	 * 4+177+4+68 = 253, so encode allocates 257 bytes.
	 */
	private short computePayloadLength()
		throws AuthException
	{
		int length = 0;

		length += 4;
		length += computeAuthDataLength();

		length += 4;
		if (this.attestationBasicFull)
			length += computeFullAttestationLength();
		else {
			length += computeBasicAttestationLength();
		}

		return (short)length;
	}

	/**
	 * Signature and certificates are not checked here; the attestation length methods check them.
	 */
	private void validateFields()
		throws AuthException
	{
		if ((this.AAID == null) || (this.AAID.length != 9)) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.authenticatorVersion == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		if (this.authenticationMode == null) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.signatureAlgAndEncoding == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		if (this.publicKeyAlgAndEncoding == null) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.finalChallenge == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		if (this.keyId == null) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.signCounter == null) {
			throw new AuthException(ASMRequester.decode(""));
		}

		if (this.regCounter == null) {
			throw new AuthException(UAFContext.unscramble(""));
		}

		if (this.publicKey == null)
			throw new AuthException(ASMRequester.decode(""));
	}

	public byte[] encode()
		throws AuthException
	{
		// Sizing first checks every auth-data field and fixes the buffer size. The sub-encoders
		// then recompute their own lengths independently.
		short payloadLen = computePayloadLength();
		byte[] asmMsg = new byte[4 + payloadLen];

		TLVHelper.writeShort((short)15873, asmMsg, 0);

		TLVHelper.writeShortAt(payloadLen, asmMsg, 2);

		byte[] authData = encodeAuthData();

		TLVHelper.copyBytesAt(authData, asmMsg, 4);
		int offset = 4 + authData.length;

		byte[] attestation = null;
		if (this.attestationBasicFull) {
			attestation = encodeFullAttestation();
		}
		else {
			attestation = encodeBasicAttestation();
		}

		TLVHelper.copyBytesAt(attestation, asmMsg, offset);

		// Confirms the two sub-blocks filled the buffer exactly, so a disagreement between the
		// length methods and the encoders is reported instead of returning a partly filled array.
		if (offset + attestation.length != asmMsg.length) {
			throw new AuthException(UAFContext.unscramble(""));
		}
		return asmMsg;
	}

	/**
	 * Layout: the outer header carrying the full-attestation tag, then the signature element, then
	 * one element per certificate, all in array order.
	 */
	public byte[] encodeFullAttestation()
		throws AuthException
	{
		short length = computeFullAttestationLength();
		byte[] basicFullAttestationEncoding = new byte[4 + length];

		TLVHelper.writeShort((short)15879, basicFullAttestationEncoding, 0);

		TLVHelper.writeShortAt(length, basicFullAttestationEncoding, 2);

		TLVHelper.writeShort((short)11782, basicFullAttestationEncoding, 4);

		TLVHelper.writeShortAt((short)this.signature.length, basicFullAttestationEncoding, 6);

		TLVHelper.copyBytesAt(this.signature, basicFullAttestationEncoding, 8);

		// Skips the outer header, the signature header and the signature bytes.
		int offset = this.signature.length + 4 + 4;

		for (int i = 0; i < this.certificates.length; i++) {
			TLVHelper.writeShort((short)11781, basicFullAttestationEncoding, offset);
			TLVHelper.writeShortAt((short)this.certificates[i].length, basicFullAttestationEncoding, offset + 2);
			TLVHelper.copyBytesAt(this.certificates[i], basicFullAttestationEncoding, offset + 4);
			// Moves past this certificate's 4-byte header and its bytes, so the next element
			// starts right after it.
			offset += this.certificates[i].length + 4;
		}

		return basicFullAttestationEncoding;
	}

	/**
	 * Same as the full form but without certificates, and with a different outer tag that
	 * getAttestationTag also returns.
	 */
	public byte[] encodeBasicAttestation()
		throws AuthException
	{
		short length = computeBasicAttestationLength();
		byte[] basicNonFullAttestationEncoding = new byte[4 + length];

		TLVHelper.writeShort((short)15880, basicNonFullAttestationEncoding, 0);

		TLVHelper.writeShortAt(length, basicNonFullAttestationEncoding, 2);

		TLVHelper.writeShort((short)11782, basicNonFullAttestationEncoding, 4);

		TLVHelper.writeShortAt((short)this.signature.length, basicNonFullAttestationEncoding, 6);

		TLVHelper.copyBytesAt(this.signature, basicNonFullAttestationEncoding, 8);

		return basicNonFullAttestationEncoding;
	}

	/**
	 * Writes, in order: AAID, the 7-byte algorithm element, final challenge, keyId, both counters
	 * and public key, each under its own 4-byte header.
	 */
	public byte[] encodeAuthData()
		throws AuthException
	{
		short authDataLength = computeAuthDataLength();
		byte[] authDataEncoding = new byte[4 + authDataLength];

		TLVHelper.writeShort((short)15875, authDataEncoding, 0);

		TLVHelper.writeShortAt(authDataLength, authDataEncoding, 2);

		TLVHelper.writeShort((short)11787, authDataEncoding, 4);

		TLVHelper.writeShortAt((short)this.AAID.length, authDataEncoding, 6);

		TLVHelper.copyBytesAt(this.AAID, authDataEncoding, 8);

		// Skips the outer header, the AAID header and the AAID bytes.
		int offset = this.AAID.length + 4 + 4;

		TLVHelper.writeShort((short)11790, authDataEncoding, offset);

		TLVHelper.writeShortAt((short)7, authDataEncoding, offset + 2);

		// version, mode, signature and public key algorithms
		TLVHelper.writeShort(this.authenticatorVersion.shortValue(), authDataEncoding, offset + 4);
		// The mode takes one byte, which is why the next field starts at offset + 7 rather than
		// offset + 8.
		authDataEncoding[offset + 6] = this.authenticationMode;
		TLVHelper.writeShort(this.signatureAlgAndEncoding.shortValue(), authDataEncoding, offset + 7);
		TLVHelper.writeShort(this.publicKeyAlgAndEncoding, authDataEncoding, offset + 9);
		// Skips the 4-byte header and the 7 value bytes.
		offset += 11;

		TLVHelper.writeShort((short)11786, authDataEncoding, offset);

		TLVHelper.writeShortAt((short)this.finalChallenge.length, authDataEncoding, offset + 2);

		TLVHelper.copyBytesAt(this.finalChallenge, authDataEncoding, offset + 4);
		offset += this.finalChallenge.length + 4;

		TLVHelper.writeShort((short)11785, authDataEncoding, offset);

		TLVHelper.writeShortAt((short)this.keyId.length, authDataEncoding, offset + 2);

		TLVHelper.copyBytesAt(this.keyId, authDataEncoding, offset + 4);
		offset += this.keyId.length + 4;

		TLVHelper.writeShort((short)11789, authDataEncoding, offset);

		TLVHelper.writeShortAt((short)8, authDataEncoding, offset + 2);

		TLVHelper.writeInt(this.signCounter.intValue(), authDataEncoding, offset + 4);
		TLVHelper.writeInt(this.regCounter, authDataEncoding, offset + 8);
		// Skips the 4-byte header and the two 4-byte counters.
		offset += 12;

		TLVHelper.writeShort((short)11788, authDataEncoding, offset);

		TLVHelper.writeShortAt((short)this.publicKey.length, authDataEncoding, offset + 2);

		TLVHelper.copyBytesAt(this.publicKey, authDataEncoding, offset + 4);

		return authDataEncoding;
	}

	/**
	 * Compares every field except kRD and bioId, and returns false at the first mismatch or when
	 * blob is null.
	 */
	public boolean matches(RegAssertion blob)
	{
		if (blob == null)
			return false;
		if (!FIDODebug.isEqual(this.AAID, blob.getAAID()))
			return false;
		if (!FIDODebug.isEqual(this.authenticatorVersion, blob.getAuthenticatorVersion()))
			return false;
		if (!FIDODebug.isEqual(this.authenticationMode, blob.getAuthenticationMode()))
			return false;
		if (!FIDODebug.isEqual(this.signatureAlgAndEncoding, blob.getSignatureAlgAndEncoding()))
			return false;
		if (!FIDODebug.isEqual(this.publicKeyAlgAndEncoding, blob.getPublicKeyAlgAndEncoding()))
			return false;
		if (!FIDODebug.isEqual(this.finalChallenge, blob.getFinalChallenge()))
			return false;
		if (!FIDODebug.isEqual(this.keyId, blob.getKeyId()))
			return false;
		if (!FIDODebug.isEqual(this.signCounter, blob.getSignCounter()))
			return false;
		if (!FIDODebug.isEqual(this.regCounter, blob.getRegCounter()))
			return false;
		if (!FIDODebug.isEqual(this.publicKey, blob.getPublicKey()))
			return false;
		if (isAttestationBasicFull() != blob.isAttestationBasicFull())
			return false;
		if (!FIDODebug.isEqual(this.signature, blob.getSignature()))
			return false;
		if (!FIDODebug.isEqual(this.certificates, blob.getCertificates())) {
			return false;
		}
		return true;
	}

	public byte[] getAAID()
	{
		return this.AAID;
	}

	/**
	 * Returns the same outer tag that encodeFullAttestation or encodeBasicAttestation writes at
	 * offset 0 for the current mode.
	 */
	public short getAttestationTag() {
		if (isAttestationBasicFull()) {
			return 15879;
		}
		return 15880;
	}

	public Byte getAuthenticationMode()
	{
		return this.authenticationMode;
	}

	public Short getAuthenticatorVersion() {
		return this.authenticatorVersion;
	}

	public byte[][] getCertificates() {
		return this.certificates;
	}

	public byte[] getFinalChallenge()
	{
		return this.finalChallenge;
	}

	public byte[] getKeyId()
	{
		return this.keyId;
	}

	public byte[] getKRD()
	{
		return this.kRD;
	}

	public byte[] getPublicKey()
	{
		return this.publicKey;
	}

	public Short getPublicKeyAlgAndEncoding()
	{
		return this.publicKeyAlgAndEncoding;
	}

	public Integer getRegCounter()
	{
		return this.regCounter;
	}

	public byte[] getSignature()
	{
		return this.signature;
	}

	public Short getSignatureAlgAndEncoding()
	{
		return this.signatureAlgAndEncoding;
	}

	public Integer getSignCounter()
	{
		return this.signCounter;
	}

	public byte[] getBioId() {
		return this.bioId;
	}

	public boolean isAttestationBasicFull() {
		return this.attestationBasicFull;
	}

	public void setAAID(byte[] AAID)
	{
		this.AAID = AAID;
	}

	public void setAttestationBasicFull(boolean attestationBasicFull)
	{
		this.attestationBasicFull = attestationBasicFull;
	}

	public void setAuthenticationMode(Byte authenticationMode)
	{
		this.authenticationMode = authenticationMode;
	}

	public void setAuthenticatorVersion(Short authenticatorVersion)
	{
		this.authenticatorVersion = authenticatorVersion;
	}

	public void setCertificates(byte[][] certificates)
	{
		this.certificates = certificates;
	}

	public void setFinalChallenge(byte[] finalChallenge)
	{
		this.finalChallenge = finalChallenge;
	}

	public void setKeyId(byte[] keyId)
	{
		this.keyId = keyId;
	}

	/**
	 * Unlike the other setters, only code in this package can call this one.
	 */
	void setKRD(byte[] kRD)
	{
		this.kRD = kRD;
	}

	public void setPublicKey(byte[] publicKey)
	{
		this.publicKey = publicKey;
	}

	public void setPublicKeyAlgAndEncoding(Short publicKeyAlgAndEncoding)
	{
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
	}

	public void setRegCounter(Integer regCounter)
	{
		this.regCounter = regCounter;
	}

	public void setSignature(byte[] signature)
	{
		this.signature = signature;
	}

	public void setSignatureAlgAndEncoding(Short signatureAlgAndEncoding)
	{
		this.signatureAlgAndEncoding = signatureAlgAndEncoding;
	}

	public void setSignCounter(Integer signCounter)
	{
		this.signCounter = signCounter;
	}

	public void setBioId(byte[] bioId) {
		this.bioId = bioId;
	}

	/**
	 * Joins labels from decode and unscramble with each field value, kRD included and bioId left
	 * out; arrays are printed through Arrays.toString.
	 */
	@Override
	public String toString() {
		StringBuilder _builder = new StringBuilder();
		String AAID_str = ASMRequester.decode("") + Arrays.toString(this.AAID) + UAFContext.unscramble("") + this.authenticatorVersion + ASMRequester.decode("") + this.authenticationMode + UAFContext.unscramble("") + this.signatureAlgAndEncoding + ASMRequester.decode("") + this.publicKeyAlgAndEncoding + UAFContext.unscramble("") + Arrays.toString(this.finalChallenge) + ASMRequester.decode("") + Arrays.toString(this.keyId) + UAFContext.unscramble("") + this.signCounter + ASMRequester.decode("") + this.regCounter + UAFContext.unscramble("") + Arrays.toString(this.publicKey) + ASMRequester.decode("") + this.attestationBasicFull + UAFContext.unscramble("") + Arrays.toString(this.signature) + ASMRequester.decode("") + Arrays.toString(this.certificates) + UAFContext.unscramble("") + Arrays.toString(this.kRD) + ASMRequester.decode("");

		_builder.append(AAID_str, 0, AAID_str.length());
		return _builder.toString();
	}
}
