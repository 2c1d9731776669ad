/*
 * Reads and writes a binary message made of tag-length-value items: a 0x3402 outer tag and a
 * length that covers the rest, then a mode item, an optional 0x2804 item, and then challenge,
 * public key, flags and key-handle items in a fixed order, ending with an optional 0x2803 item.
 * parse walks a byte cursor through the input and stores each value through the setters. encode
 * calls length, which first runs validate, then writes the same items in the same order into a
 * buffer of exactly that size. The fields are mutable state shared by parse, the setters, the size
 * helpers and encode.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.ColumnReader;
import com.dalleria.oms.asm.storage2.StringTable;

import java.util.Arrays;

/**
 * A mutable holder for one message's values, filled either by parse or by the setters before
 * encode is called.
 */
public class RegisterCommand {
	private static final String TAG = "RegisterCmd";

	/**
	 * Boxed so that null means unset; validate rejects a null mode.
	 */
	private Byte mode;
	private byte[] challenge;
	private byte[] keyHandle;
	private byte[] publicKey;
	/**
	 * Optional trailing 0x2803 value; when null, length and encode leave the item out entirely.
	 */
	private byte[] extra;
	/**
	 * Optional 0x2804 value placed between the mode and the challenge; when null, the item is left
	 * out.
	 */
	private byte[] prefix;
	/**
	 * Boxed so that null means unset; validate accepts only 0x3E07 or 0x3E08, but parse stores
	 * whatever value it reads.
	 */
	private Short flags;

	/**
	 * Every structural mismatch throws FidoException, so a caller never receives a partly filled
	 * command.
	 */
	public static RegisterCommand parse(byte[] encoded) throws FidoException {
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		try {
			RegisterCommand command = new RegisterCommand();

			// pre-validation
			if (null == encoded) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));

				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException();
			}

			// A cursor into encoded; each item advances it by its 4-byte tag and length header
			// plus the item's declared value length.
			int pos = 0;

			// uaf start tag
			short start = ByteUtils.readShortFromIndex(encoded, pos);
			// The first two bytes must be the outer tag.
			if (0x3402 != start) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}
			pos += 2;

			// uaf start length
			if (ByteUtils.readShortAt(encoded, pos) + 4 != encoded.length) {
				// The outer length excludes its own 4-byte header, so a 140-byte message must
				// declare 136; any extra or missing bytes are rejected here.
				OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
				OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
				throw new FidoException(StringTable.decode(""));
			}
			pos += 2;

			// mode tag
			short version = ByteUtils.readShortFromIndex(encoded, pos);
			// The mode item must come directly after the outer header, at offset 4.
			if (0x280D != version) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}

			pos += 2;

			// mode length, must be 1
			version = ByteUtils.readShortFromIndex(encoded, pos);
			// The mode length must be exactly 1, which puts the mode byte at offset 8 and the next
			// tag at offset 9.
			if (1 != version) {
				OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
				OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
				throw new FidoException(StringTable.decode(""));
			}
			pos += 2;

			byte mode = (byte) (encoded[pos++] & 0xFF);

			command.setMode(mode);

			// tlv tag
			version = ByteUtils.readShortFromIndex(encoded, pos);
			// Holds each item's declared value length, which decides how far the cursor moves past
			// that item.
			short len;

			// optional prefix tag
			if (version == (short) 0x2804) {
				// The 0x2804 item is taken only when its tag appears at this point; otherwise the
				// same tag value is checked as the challenge tag below.
				len = ByteUtils.readShortFromIndex(encoded, pos + 2);

				command.setPrefix(ByteUtils.copyOfRange(encoded, pos + 4, len));
				// Moves the cursor past the header and the value, then re-reads the tag so that
				// the challenge check sees the next item.
				pos += 4 + len;

				// for challenge tag
				version = ByteUtils.readShortFromIndex(encoded, pos);
			}

			if (version != (short) 0x2E0A) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}
			// Copies the value bytes that follow the 4-byte header, then advances by the declared
			// length.
			len = ByteUtils.readShortFromIndex(encoded, pos + 2);
			command.setChallenge(ByteUtils.copyOfRange(encoded, pos + 4, len));
			pos += 4 + len;

			// for public key tag
			if (ByteUtils.readShortFromIndex(encoded, pos) != (short) 0x2806) {
				// The public key item must directly follow the challenge.
				OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
				OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
				throw new FidoException(StringTable.decode(""));
			}
			len = ByteUtils.readShortFromIndex(encoded, pos + 2);
			command.setPublicKey(ByteUtils.copyOfRange(encoded, pos + 4, len));
			pos += 4 + len;

			// for flags tag
			if (ByteUtils.readShortFromIndex(encoded, pos) != (short) 0x2807) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}
			len = ByteUtils.readShortFromIndex(encoded, pos + 2);
			// The flags value is read as the two bytes after the header, but the cursor still
			// moves by the declared length.
			command.setFlags(ByteUtils.readShortFromOffset(encoded, pos + 4));
			pos += 4 + len;

			// for key handle tag
			if (ByteUtils.readShortFromIndex(encoded, pos) != (short) 0x2805) {
				// The key handle is the last mandatory item.
				OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
				OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
				throw new FidoException(StringTable.decode(""));
			}
			len = ByteUtils.readShortFromIndex(encoded, pos + 2);
			command.setKeyHandle(ByteUtils.copyOfRange(encoded, pos + 4, len));
			pos += 4 + len;

			// for end
			if (pos == encoded.length) {
				// Reaching the end exactly at this point means there is no trailing item, which is
				// accepted.
				OnePassLogger.w(TAG, ColumnReader.decode(""), StringTable.decode(""));

				// A null extra tells length and encode to leave out the 0x2803 item.
				command.setExtra(null);

				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				return command;
			}

			// for extra tag
			if (ByteUtils.readShortFromIndex(encoded, pos) != (short) 0x2803) {
				// Any bytes left over must start with the 0x2803 tag.
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}
			len = ByteUtils.readShortFromIndex(encoded, pos + 2);
			command.setExtra(ByteUtils.copyOfRange(encoded, pos + 4, len));

			// The trailing item must end exactly at the end of the buffer; any bytes after it are
			// rejected.
			if (pos + 4 + len != encoded.length) {
				OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
				OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
				throw new FidoException(StringTable.decode(""));
			}

			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			return command;
		} catch (IndexOutOfBoundsException e) {
			// A truncated item or an oversized declared length makes a read run past the array,
			// and that error is turned into FidoException here.
			OnePassLogger.e(TAG, ColumnReader.decode(""),
					StringTable.decode("") + e.getMessage());
			OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			throw new FidoException(ColumnReader.decode(""));
		}
	}

	/**
	 * Computes the exact byte size that encode writes, and encode relies on this size to allocate
	 * its buffer.
	 */
	short length() throws FidoException {
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		try {
			// Validation runs first so that the mandatory arrays read below are known to be
			// non-null.
			validate();
		} catch (FidoException e) {
			OnePassLogger.e(TAG, ColumnReader.decode(""),
					StringTable.decode("") + e.getMessage());
			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			throw e;
		}

		// start tag, length, mode tag, mode length, mode
		short length = (short) (2 + 2 + 2 + 2 + 1);
		// Adds the 4-byte header and the value only when the optional item is present.
		if (prefix != null)
			length += 4 + prefix.length; // prefix-tag, prefix length

		// 4 is tag and length
		length += 4 + challenge.length;
		// Example: prefix and extra null, with a 32-byte challenge, 65-byte key and 16-byte
		// handle, gives 9+36+69+6+20 = 140.
		length += 4 + publicKey.length;
		// flags tag and length
		length += 4 + 2;
		// Flags above always count as a 2-byte value under its 4-byte header, 6 bytes in all.
		length += 4 + keyHandle.length;
		if (extra != null)
			length += 4 + extra.length;

		// The total is held in a short, the type the outer length field uses.
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		return length;
	}

	/**
	 * Returns true or throws; it never returns false. The checks run in a fixed order and the
	 * first failure decides the message. prefix and extra are not checked because they are
	 * optional.
	 */
	boolean validate() throws FidoException {
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));

		if (mode == null) {
			OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			throw new FidoException(ColumnReader.decode(""));
		}
		if (challenge == null) {
			OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
			OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
			throw new FidoException(StringTable.decode(""));
		}
		if (publicKey == null) {
			OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			throw new FidoException(ColumnReader.decode(""));
		}
		if (flags == null) {
			OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
			OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
			throw new FidoException(StringTable.decode(""));
		}

		// Only these two flag values pass, so a parsed command carrying any other value fails
		// later in length and encode.
		if (flags.shortValue() != 0x3E07 && flags.shortValue() != 0x3E08) {
			OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
			OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
			throw new FidoException(ColumnReader.decode(""));
		}

		if (keyHandle == null) {
			OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
			OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
			throw new FidoException(StringTable.decode(""));
		}

		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		return true;
	}

	/**
	 * Encodes this command as TLV bytes.
	 */
	public byte[] encode() throws FidoException {
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		try {
			// length validates the fields, so encode fails before writing anything when a
			// mandatory field is missing.
			short length = length();
			byte[] encoded = new byte[length];

			int pos = 0;
			// The outer length written next is length - 4; for a 140-byte message it is 136, which
			// matches the check in parse.
			ByteUtils.writeShortTo((short) 0x3402, encoded, pos);
			pos += 2;
			// for exclude start tag and length
			ByteUtils.writeShortAt((short) (length - 4), encoded, pos);
			pos += 2;

			ByteUtils.writeShortTo((short) 0x280D, encoded, pos);
			pos += 2;

			// The mode value length is fixed at 1, which parse requires.
			ByteUtils.writeShortAt((short) 0x0001, encoded, pos);
			pos += 2;

			encoded[pos++] = mode;

			// The optional item is written before the challenge, at the same place where parse
			// looks for it.
			if (prefix != null) {
				ByteUtils.writeShortTo((short) 0x2804, encoded, pos);
				pos += 2;
				ByteUtils.writeShortAt((short) prefix.length, encoded, pos);
				pos += 2;

				ByteUtils.copyAt(prefix, encoded, pos);
				pos += prefix.length;
			}

			ByteUtils.writeShortTo((short) 0x2E0A, encoded, pos);
			pos += 2;
			// exclude tag and length
			ByteUtils.writeShortAt((short) challenge.length, encoded, pos);
			pos += 2;

			ByteUtils.copyAt(challenge, encoded, pos);
			pos += challenge.length;

			ByteUtils.writeShortTo((short) 0x2806, encoded, pos);
			pos += 2;
			// exclude tag and length
			ByteUtils.writeShortAt((short) publicKey.length, encoded, pos);
			pos += 2;

			ByteUtils.copyAt(publicKey, encoded, pos);
			pos += publicKey.length;

			// The flags item always declares a 2-byte value, whatever its width was when it was
			// parsed.
			ByteUtils.writeShortTo((short) 0x2807, encoded, pos);
			pos += 2;
			// exclude tag and length
			ByteUtils.writeShortAt((short) 2, encoded, pos);
			pos += 2;

			ByteUtils.putShort(flags.shortValue(), encoded, pos);
			pos += 2;

			ByteUtils.writeShortTo((short) 0x2805, encoded, pos);
			pos += 2;
			// exclude tag and length
			ByteUtils.writeShortAt((short) keyHandle.length, encoded, pos);
			pos += 2;

			ByteUtils.copyAt(keyHandle, encoded, pos);
			pos += keyHandle.length;

			// A trailing item is written only when present, so parse's check for the end of the
			// buffer succeeds when it is absent.
			if (extra != null) {
				ByteUtils.writeShortTo((short) 0x2803, encoded, pos);
				pos += 2;
				ByteUtils.writeShortAt((short) extra.length, encoded, pos);
				pos += 2;

				ByteUtils.copyAt(extra, encoded, pos);
				pos += extra.length;
			}

			// Catches any mismatch between the size computed by length and the bytes actually
			// written.
			if (pos != encoded.length) {
				OnePassLogger.e(TAG, ColumnReader.decode(""), StringTable.decode(""));
				OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
				throw new FidoException(ColumnReader.decode(""));
			}

			OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
			return encoded;
		} catch (IndexOutOfBoundsException e) {
			// A write past the allocated buffer is reported as FidoException, which keeps this
			// method's error type consistent.
			OnePassLogger.e(TAG, StringTable.decode(""),
					ColumnReader.decode("") + e.getMessage());
			OnePassLogger.e(TAG, StringTable.decode(""), ColumnReader.decode(""));
			OnePassLogger.d(TAG, StringTable.decode(""), ColumnReader.decode(""));
			throw new FidoException(StringTable.decode(""));
		}
	}

	/**
	 * @return the prefix
	 */
	public byte[] getPrefix() {
		return prefix;
	}

	/**
	 * @return the flags
	 */
	public Short getFlags() {
		return flags;
	}

	/**
	 * @return the mode
	 */
	public Byte getMode() {
		return mode;
	}

	/**
	 * @return the challenge
	 */
	public byte[] getChallenge() {
		return challenge;
	}

	/**
	 * @return the keyHandle
	 */
	public byte[] getKeyHandle() {
		return keyHandle;
	}

	/**
	 * Sums the value sizes of the present byte-array fields, using 2 extra bytes each for
	 * challenge, keyHandle and publicKey and 4 each for extra and prefix; mode and flags are not
	 * counted. Example: a 32-byte challenge, 16-byte handle, 65-byte key and nulls elsewhere give
	 * 34+18+67 = 119.
	 */
	public short dataLength() {
		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));

		// Accumulates in an int and narrows to short only when returning.
		int length = 0;

		// Null fields add nothing, so this method works on an incomplete command without throwing.
		if (null != challenge) {
			length += 2 + challenge.length;
		}

		if (null != keyHandle) {
			length += 2 + keyHandle.length;
		}

		if (null != publicKey) {
			length += 2 + publicKey.length;
		}

		if (null != extra) {
			length += 4 + extra.length;
		}

		if (null != prefix) {
			length += 4 + prefix.length;
		}

		OnePassLogger.d(TAG, ColumnReader.decode(""), StringTable.decode(""));
		return (short) length;
	}

	/**
	 * @return the public key
	 */
	public byte[] getPublicKey() {
		return publicKey;
	}

	/**
	 * @return the extra
	 */
	public byte[] getExtra() {
		return extra;
	}

	/**
	 * @param prefix
	 *            the prefix to set
	 */
	public void setPrefix(byte[] prefix) {
		this.prefix = prefix;
	}

	/**
	 * @param flags
	 *            the flags to set
	 */
	public void setFlags(Short flags) {
		this.flags = flags;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(Byte mode) {
		this.mode = mode;
	}

	/**
	 * @param challenge
	 *            the challenge to set
	 */
	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	/**
	 * @param keyHandle
	 *            the keyHandle to set
	 */
	public void setKeyHandle(byte[] keyHandle) {
		this.keyHandle = keyHandle;
	}

	/**
	 * @param publicKey
	 *            the public key to set
	 */
	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * @param extra
	 *            the extra to set
	 */
	public void setExtra(byte[] extra) {
		this.extra = extra;
	}

	/**
	 * Arrays.toString renders absent arrays as null, so this works on an incomplete command.
	 */
	@Override
	public String toString() {
		// Joins the decoded separator strings with each field in the order mode, challenge,
		// keyHandle, publicKey, extra, prefix, flags.
		return ColumnReader.decode("")
				+ mode
				+ StringTable.decode("")
				+ Arrays.toString(challenge)
				+ ColumnReader.decode("")
				+ Arrays.toString(keyHandle)
				+ StringTable.decode("")
				+ Arrays.toString(publicKey)
				+ ColumnReader.decode("")
				+ Arrays.toString(extra)
				+ StringTable.decode("")
				+ Arrays.toString(prefix)
				+ ColumnReader.decode("") + flags
				+ StringTable.decode("");
	}
}
