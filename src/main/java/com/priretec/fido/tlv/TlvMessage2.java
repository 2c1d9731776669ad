/*
 * Holds the fields of one message and serializes them into nested tag-length-value elements, each
 * made of a 2-byte tag, a 2-byte length and the value. toBytes emits an outer 0x3E02 element whose
 * value is the 0x3E04 header element from encodeHeader, followed by a 0x2E06 element holding data.
 * calcHeaderLength and calcExtendedLength predict exactly what the encoders write, and each
 * encoder checks its final position against the allocated size and throws FidoException on a
 * mismatch. Fields are filled through setters before encoding, and checkFields decides which ones
 * must be present.
 */
package com.priretec.fido.tlv;

import com.priretec.fido.util.ValueUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.codec.ByteUtils;
import com.dalleria.oms.asm.AsmStringDecoder;
import com.dalleria.oms.asm.storage2.AsmStrings;

import java.util.Arrays;

public class TlvMessage2 {
	private byte[] data;
	private Short kind;
	private byte[] ext;
	private Byte mode;
	private Short flags;
	private byte[] signature;
	private byte[] deviceId;
	private byte[] publicKey;
	private byte[] challenge;
	/**
	 * signedData is printed by toString but is neither encoded nor compared by matches.
	 */
	private byte[] signedData;
	private Integer counter;

	/**
	 * Returns the whole toBytes size: 4 bytes of outer tag and length plus calcExtendedLength.
	 * With a 9-byte device id, a 65-byte public key, a 32-byte challenge, no ext, a 70-byte
	 * signature and 10 bytes of data, the header value is 213, the outer value is 231, and this
	 * method returns 235.
	 */
	public short getTotalLength() throws FidoException {
		short total = (short) (4 + calcExtendedLength());
		return total;
	}

	private short calcExtendedLength() throws FidoException {
		// Adds the header's own 4-byte tag and length to its value. Header validation runs first,
		// so a missing data array is reported only after every header field passes.
		short t = (short) (4 + calcHeaderLength());
		if (this.data == null) {
			throw new FidoException(AsmStringDecoder.decode(""));
		}
		short extendedSize = (short) (4 + this.data.length);
		t += extendedSize;
		return t;
	}

	private short calcHeaderLength() throws FidoException {
		try {
			checkFields();
		} catch (FidoException e) {
			throw e;
		}

		// The mode decides whether ext may be present: mode 1 forbids it, mode 2 requires it, and
		// any other mode accepts either. checkFields has already run, so mode is non-null when it
		// is unboxed here.
		if (this.mode == (short) 1 && this.ext != null) {
			throw new FidoException(AsmStringDecoder.decode(""));
		}

		if (this.mode == (short) 2 && this.ext == null) {
			throw new FidoException(AsmStrings.decode(""));
		}

		short extLen = 0;
		if (this.ext != null) {
			extLen = (short) this.ext.length;
		}

		// Sums every header element as its value plus 4 bytes of tag and length: device id 13,
		// kind/mode/flags 9 and counter 8, plus 4 each before public key, challenge, ext and
		// signature. That gives 46 plus those four lengths. The sums are cast to short, so a total
		// over 32767 wraps around.
		short totalSize = (short) (2 + 4 + 4 + 16 + (4 + publicKey.length) + (4 + challenge.length));

		totalSize += (short) (4 + extLen + (4 + signature.length) + 4);

		return totalSize;
	}

	private void checkFields() throws FidoException {
		// The device id must be exactly 9 bytes, which fixes its element at 13 bytes in the size
		// sums. ext, data and signedData are not checked here.
		if (this.deviceId == null || this.deviceId.length != 9) {
			throw new FidoException(AsmStrings.decode(""));
		}

		if (this.kind == null) {
			throw new FidoException(AsmStringDecoder.decode(""));
		}

		if (this.mode == null) {
			throw new FidoException(AsmStrings.decode(""));
		}

		if (this.flags == null) {
			throw new FidoException(AsmStringDecoder.decode(""));
		}

		if (this.publicKey == null) {
			throw new FidoException(AsmStrings.decode(""));
		}

		if (this.challenge == null) {
			throw new FidoException(AsmStringDecoder.decode(""));
		}

		if (this.signature == null) {
			throw new FidoException(AsmStrings.decode(""));
		}

		if (this.counter == null)
			throw new FidoException(AsmStringDecoder.decode(""));
	}

	public byte[] toBytes() throws FidoException {
		// calcExtendedLength validates the fields, and encodeHeader validates them again while it
		// computes the header size.
		short totalLength = calcExtendedLength();
		byte[] res = new byte[4 + totalLength];

		ByteUtils.writeShortTo((short) 0x3E02, res, 0);
		ByteUtils.writeShortAt(totalLength, res, 2);

		byte[] headerBytes = encodeHeader();
		ByteUtils.copyAt(headerBytes, res, 4);
		int pos = 4 + headerBytes.length;

		// The data element follows the header directly; its short length is the same value that
		// calcExtendedLength counted.
		ByteUtils.writeShortTo((short) 0x2E06, res, pos);
		ByteUtils.writeShortAt((short) this.data.length, res, pos + 2);
		ByteUtils.copyAt(this.data, res, pos + 4);
		pos = pos + (4 + this.data.length);

		if (pos != res.length) {
			throw new FidoException(AsmStrings.decode(""));
		}

		return res;
	}

	public byte[] encodeHeader() throws FidoException {
		short total_len = calcHeaderLength();
		byte[] resultBytes = new byte[4 + total_len];

		// We start with TLV heading
		ByteUtils.writeShortTo((short) 0x3E04, resultBytes, 0);
		ByteUtils.writeShortAt(total_len, resultBytes, 2);

		// Device id
		ByteUtils.writeShortTo((short) 0x2E0B, resultBytes, 4);
		ByteUtils.writeShortAt((short) deviceId.length, resultBytes, 6);
		ByteUtils.copyAt(deviceId, resultBytes, 8);

		int pos = 4 + 4 + deviceId.length;

		// kind
		ByteUtils.writeShortTo((short) 0x2E0E, resultBytes, pos);
		// Fixed 5-byte value: kind as 2 bytes, mode as 1 byte at offset 6 and flags as 2 bytes at
		// offset 7, matching the 9 bytes counted for this element.
		ByteUtils.writeShortAt((short) 5, resultBytes, pos + 2);
		ByteUtils.putShort(kind, resultBytes, pos + 4);
		resultBytes[pos + 6] = mode;
		ByteUtils.putShort(flags, resultBytes, pos + 7);
		pos += 4 + 5;

		// Public key
		ByteUtils.writeShortTo((short) 0x2E0F, resultBytes, pos);
		ByteUtils.writeShortAt((short) publicKey.length, resultBytes, pos + 2);
		ByteUtils.copyAt(publicKey, resultBytes, pos + 4);
		pos += 4 + publicKey.length;

		// Challenge
		ByteUtils.writeShortTo((short) 0x2E0A, resultBytes, pos);
		ByteUtils.writeShortAt((short) challenge.length, resultBytes, pos + 2);
		ByteUtils.copyAt(challenge, resultBytes, pos + 4);
		pos += 4 + challenge.length;

		// Extended field
		ByteUtils.writeShortTo((short) 0x2E10, resultBytes, pos);
		// The ext element is always written; when ext is null it has length 0 and no value, which
		// is why the size sum counts its 4 header bytes either way.
		if (ext == null) {
			ByteUtils.writeShortAt((short) 0, resultBytes, pos + 2);
		} else {
			ByteUtils.writeShortAt((short) ext.length, resultBytes, pos + 2);
			ByteUtils.copyAt(ext, resultBytes, pos + 4);
		}
		pos += 4 + (ext == null ? 0 : ext.length);

		// Signature
		ByteUtils.writeShortTo((short) 0x2E09, resultBytes, pos);
		ByteUtils.writeShortAt((short) signature.length, resultBytes, pos + 2);
		ByteUtils.copyAt(signature, resultBytes, pos + 4);
		pos += 4 + signature.length;

		// Counter
		ByteUtils.writeShortTo((short) 0x2E0D, resultBytes, pos);
		ByteUtils.writeShortAt((short) 4, resultBytes, pos + 2);
		ByteUtils.writeIntAt(counter, resultBytes, pos + 4);
		pos += 4 + 4;

		if (pos != resultBytes.length) {
			throw new FidoException(AsmStrings.decode(""));
		}

		return resultBytes;
	}

	/**
	 * Compares every field except signedData through ValueUtils helpers and stops at the first
	 * difference.
	 */
	public boolean matches(TlvMessage2 other) {
		if (other == null) {
			return false;
		}

		if (!ValueUtils.equalsBytes(this.deviceId, other.getDeviceId()))
			return false;
		if (!ValueUtils.equalsByte(this.mode, other.getMode()))
			return false;
		if (!ValueUtils.equalsShort(this.kind, other.getKind()))
			return false;
		if (!ValueUtils.equalsBytes(this.publicKey, other.getPublicKey()))
			return false;
		if (!ValueUtils.equalsBytes(this.challenge, other.getChallenge()))
			return false;
		if (!ValueUtils.equalsBytes(this.signature, other.getSignature()))
			return false;
		if (!ValueUtils.equalsBytes(this.data, other.getData()))
			return false;
		if (!ValueUtils.equalsShort(this.flags, other.getFlags()))
			return false;
		if (!ValueUtils.equalsInteger(this.counter, other.getCounter()))
			return false;
		if (!ValueUtils.equalsBytes(this.ext, other.getExt())) {
			return false;
		}
		return true;
	}

	public byte[] getDeviceId() {
		return this.deviceId;
	}

	/**
	 * Unboxes mode, so this throws NullPointerException when no mode has been set; matches calls
	 * it on its argument.
	 */
	public byte getMode() {
		return this.mode.byteValue();
	}

	public Short getKind() {
		return this.kind;
	}

	public byte[] getPublicKey() {
		return this.publicKey;
	}

	public byte[] getChallenge() {
		return this.challenge;
	}

	public byte[] getSignature() {
		return this.signature;
	}

	public byte[] getData() {
		return this.data;
	}

	public Short getFlags() {
		return this.flags;
	}

	public Integer getCounter() {
		return this.counter;
	}

	public byte[] getSignedData() {
		return this.signedData;
	}

	public byte[] getExt() {
		return this.ext;
	}

	public void setDeviceId(byte[] deviceId) {
		this.deviceId = deviceId;
	}

	public void setMode(Byte mode) {
		this.mode = mode;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFlags(Short flags) {
		this.flags = flags;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	/**
	 * Package-private, so only classes in com.priretec.fido.tlv can set signedData.
	 */
	void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public void setExt(byte[] ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		// Arrays.toString prints a null array as the text null, so a partly filled message can
		// still be printed.
		String tmp = AsmStrings.decode("")
				+ Arrays.toString(this.deviceId) + AsmStringDecoder.decode("")
				+ this.kind + AsmStrings.decode("") + this.mode
				+ AsmStringDecoder.decode("") + this.flags
				+ AsmStrings.decode("")
				+ Arrays.toString(this.publicKey) + AsmStringDecoder.decode("")
				+ Arrays.toString(this.challenge) + AsmStrings.decode("")
				+ Arrays.toString(this.ext) + AsmStringDecoder.decode("")
				+ Arrays.toString(this.signature)
				+ AsmStrings.decode("") + this.counter
				+ AsmStringDecoder.decode("")
				+ Arrays.toString(this.data) + AsmStrings.decode("")
				+ Arrays.toString(this.signedData) + AsmStringDecoder.decode("");
		return tmp;
	}

	// Decodes from the last character backwards, alternating the XOR keys 0x58 and 0x57
	public static String decodeString(String s) {
		int len = s.length();
		char[] arr = new char[len];
		// Worked case for length 3: index 2 takes 0x58, index 1 takes 0x57 and index 0 takes 0x58.
		// For length 2, index 1 takes 0x58 and index 0 takes 0x57, so the key for the first
		// character depends on whether the length is odd.
		int i = len - 1;
		while (i >= 0) {
			arr[i] = (char) (s.charAt(i) ^ 0x58);
			int next = i - 1;
			// Stops once the 0x58 step has reached index 0 and no character is left before it.
			if (next < 0) {
				break;
			}
			i = next - 1;
			arr[next] = (char) (s.charAt(next) ^ 0x57);
		}
		return new String(arr);
	}
}
