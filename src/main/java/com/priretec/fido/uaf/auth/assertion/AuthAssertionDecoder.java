/*
 * Parses a nested tag-length-value byte array into an AuthAssertion, where each element is a
 * 2-byte tag, a 2-byte value length and then the value bytes. decode checks the outer tag, resets
 * the per-call tag table and loops over the top-level elements with parseTag. parseTag dispatches
 * each element to a field reader or to a container reader, which loops back into parseTag with its
 * own tag as the parent. Each reader rejects a repeated tag through the shared table, and decode
 * then requires a fixed set of tags and checks the authentication mode against the presence of a
 * content hash.
 */
package com.priretec.fido.uaf.auth.assertion;

import com.priretec.fido.uaf.auth.common.AuthException;
import com.priretec.fido.uaf.auth.common.Tags;
import com.priretec.fido.uaf.metadata.BiometricAccuracyDescriptor;
import com.priretec.fido.uaf.util.ObjectCheck;
import com.priretec.fido.uaf.util.TLVHelper;

public class AuthAssertionDecoder {
	/**
	 * Maps each handled tag to whether it has been seen in the current decode; initTagTable must
	 * hold every tag whose reader calls get on it, since a missing key yields null and unboxing it
	 * fails.
	 */
	private java.util.Hashtable<Short, Boolean> tagTable;

	/**
	 * Reads one element at index and returns how many bytes it spans, header included, so callers
	 * can step to the next sibling; offset is the tag of the enclosing element and is passed on so
	 * readers can enforce where they may appear.
	 */
	private int parseTag(AuthAssertion authAssertion, byte[] header, int index,
			short offset) throws AuthException {
		// Guarantees the 4-byte tag and length header lies inside the array: for a 10-byte array,
		// index 6 passes and index 7 fails.
		if (index < 0 || index > header.length - 4) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		int valueLen = TLVHelper.readShortAt2(header, index + 2);
		// The value must fit in what remains of the whole array, not of the parent element; a
		// parent overrun is caught later by the parent's exact-length comparison.
		if (valueLen < 0 || valueLen > header.length - index - 4) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		short tagID = TLVHelper.readShortOffset(header, index);
		int indexAdd = 0;

		// Tags.isComposite selects between the table of leaf fields and the table of elements that
		// contain further elements.
		if (!Tags.isComposite(tagID)) {
			switch (tagID) {
			case 11790:
				indexAdd = parseFiveByteField(authAssertion, header, index, offset);
				break;
			case 11787:
				indexAdd = parseNineByteField(authAssertion, header, index, offset);
				break;
			case 11789:
				indexAdd = parseIntField(authAssertion, header, index, offset);
				break;
			case 11786:
				indexAdd = parseBlobField(authAssertion, header, index, offset);
				break;
			case 11791:
				indexAdd = parseBytesField(authAssertion, header, index, offset);
				break;
			case 11785:
				indexAdd = parseKeyField(authAssertion, header, index, offset);
				break;
			case 11792:
				indexAdd = parseDataField(authAssertion, header, index, offset);
				break;
			case 11782:
				indexAdd = parseHandleField(authAssertion, header, index, offset);
				break;
			case 11796:
				indexAdd = parseNestedContainer(authAssertion, header, index,
						offset);
				break;
			// skipped without a criticality check
			case 420:
			// These two tags are consumed by their declared length and never go through
			// Tags.isCritical, so they are accepted even where skipUnknownTag would reject them.
			case 11795:
				indexAdd = 4 + TLVHelper.readShortAt2(header,
						(index + 2));
				break;
			case 421:
				indexAdd = parseOnceBytes(authAssertion, header, index, offset);
				break;
			default:
				// Unknown leaf tags are skipped unless Tags.isCritical marks them, in which case
				// the whole decode fails.
				indexAdd = skipUnknownTag(tagID,
						TLVHelper.readShortAt2(header, index + 2));
				break;
			}
		} else {
			switch (tagID) {
			case 15890:
				indexAdd = parseSequence(authAssertion, header, index, offset);
				break;
			case 4516:
				indexAdd = parseGroup(authAssertion, header, index, offset);
				break;
			case 15876:
				indexAdd = parseContainer(authAssertion, header, index, offset);
				break;
			case 15889:
				// This composite tag is always rejected, wherever it appears.
				throw new AuthException(ObjectCheck.decryptString(""));
			default:
				indexAdd = skipUnknownTag(tagID,
						TLVHelper.readShortAt2(header, index + 2));
				break;
			}
		}

		return indexAdd;
	}

	/**
	 * Returns a filled AuthAssertion or throws AuthException on any structural or consistency
	 * failure. The tag table is instance state reset here, so one decoder keeps only the flags of
	 * its latest call.
	 */
	public AuthAssertion decode(byte[] header) throws AuthException {
		AuthAssertion authAssertion = new AuthAssertion();
		int totalIndexAdd = 0;
		int nOffset = 0;
		int nIndex = 0;

		// 1 Tag check
		if (header.length < 4) {
			// At least the outer 4-byte header must be present before any short is read from it.
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		if ((TLVHelper.readShortOffset(header, 0)) != 15874) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		// Must run before any parsing, because every reader looks up its flag and a stale table
		// from an earlier call would report tags as already seen.
		initTagTable();

		// 2 Lrd
		nOffset = TLVHelper.readShortAt2(header, 2);

		// 3 get field
		nIndex = 4;
		// The do-while parses at least one element even when the declared length is 0; for a
		// 4-byte input, parseTag at index 4 then fails its bounds check, since 4 exceeds 4 minus
		// 4.
		do {
			int currIndexAdd = parseTag(authAssertion, header,
					nIndex,
					(short) 15874);
			// Example: declared length 30 holding elements of 13 and 17 bytes gives totals 13 then
			// 30, and the loop stops at exactly 30.
			totalIndexAdd += currIndexAdd;
			nIndex += currIndexAdd;
		} while (totalIndexAdd < nOffset);

		// 4 check offset
		if (totalIndexAdd != nOffset) {
			// The loop stops once the total reaches or passes the declared length, so a last child
			// running past it leaves a larger total that is rejected here.
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		try {
			// Runs only after the whole structure is read, so any required tag may appear anywhere
			// its placement rule allows.
			checkRequiredTags();
		} catch (AuthException e) {
			throw e;
		}

		// Mode 1 must not carry a content hash and mode 2 must carry one; other mode values pass
		// either way.
		if ((authAssertion.getAuthenticationMode() == 1)
				&& ((authAssertion.getTrContentHash()) != null)) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		if ((authAssertion.getAuthenticationMode() == 2)
				&& ((authAssertion.getTrContentHash()) == null)) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		return authAssertion;
	}

	/**
	 * Stores the 9-byte value through setAAID and, like the other leaf readers, returns the value
	 * length plus 4 for the header.
	 */
	private int parseNineByteField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11787))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		// Allowed only as a direct child of the 15876 container, the tag parseContainer passes
		// down.
		if (FatherTag != 15876) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		if (nOffset != 9) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		authAssertion.setAAID(TLVHelper.copyBytes(header,
				(index + 4), nOffset));

		this.tagTable.put(Short.valueOf((short) 11787), Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * The fixed 5-byte value is split by position: a short at value offset 0, one byte at offset 2
	 * and a short at offsets 3 to 4.
	 */
	private int parseFiveByteField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11790))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		if (nOffset != 5) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		authAssertion.setAuthenticatorVersion(Short.valueOf(TLVHelper
				.readShortAt(header, (index + 4))));

		authAssertion.setAuthenticationMode(Byte.valueOf(header[(index + 4 + 2)]));

		authAssertion.setSignatureAlgAndEncoding(Short.valueOf(TLVHelper
				.readShortAt(header, (index + 4 + 3))));

		this.tagTable.put(Short.valueOf((short) 11790), Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Accepts any value length, including 0, which stores an empty array as the nonce.
	 */
	private int parseBytesField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11791))
				.booleanValue()) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		short nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		authAssertion.setAuthnrNonce(TLVHelper.copyBytes(header,
				(index + 4), nOffset));

		this.tagTable.put(Short.valueOf((short) 11791), Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * The value must be exactly 4 bytes, read as one int through TLVHelper.readIntAt.
	 */
	private int parseIntField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11789))
				.booleanValue()) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		short nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		if (nOffset != 4) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		authAssertion.setSignCounter(Integer.valueOf(TLVHelper.readIntAt(
				header, (index + 4))));

		this.tagTable.put(Short.valueOf((short) 11789),
				Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Copies the value of any length as the final challenge; a repeat is rejected through the
	 * flag.
	 */
	private int parseBlobField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11786))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		authAssertion.setFinalChallenge(TLVHelper.copyBytes(header, index + 4,
				nOffset));

		this.tagTable.put(Short.valueOf((short) 11786),
				Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Copies the value of any length as the key id; a repeat is rejected through the flag.
	 */
	private int parseKeyField(AuthAssertion authAssertion, byte[] header,
			int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11785))
				.booleanValue()) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		authAssertion.setKeyId(TLVHelper.copyBytes(header, (index + 4), nOffset));

		this.tagTable.put(Short.valueOf((short) 11785), Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Unlike the other leaf fields, this one must sit at the top level, beside the container
	 * rather than inside it.
	 */
	private int parseHandleField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11782))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		// The parent must be the outer 15874 tag that decode passes, so the same tag inside a
		// container is rejected.
		if (FatherTag != 15874) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		authAssertion.setSignature(TLVHelper.copyBytes(header, (index + 4),
				nOffset));

		this.tagTable.put(Short.valueOf((short) 11782),
				Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Reads the container's children with itself as parent, then keeps the container's bytes as
	 * signed data.
	 */
	private int parseContainer(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 15876))
				.booleanValue()) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		if (FatherTag != 15874) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		// Same exact-length child loop as decode, applied to this element's declared length.
		int totalIndexAdd = 0;
		int nIndex = index + 4;
		do {
			int indexAdd = parseTag(authAssertion, header,
					nIndex, (short) 15876);
			totalIndexAdd += indexAdd;
			nIndex += indexAdd;
		} while (totalIndexAdd < nOffset);

		if (totalIndexAdd != nOffset) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		this.tagTable.put(Short.valueOf((short) 15876),
				Boolean.valueOf(true));

		// The stored slice includes this element's own tag and length: a declared length of 60
		// copies 64 bytes starting at index.
		int totalLen = nOffset + 4;
		byte[] allTagAndValue = TLVHelper.copyBytes(header, index, totalLen);
		authAssertion.setSignedData(allTagAndValue);
		return totalLen;
	}

	/**
	 * Copies the value as the transaction content hash; whether one is required is decided by the
	 * mode checks in decode.
	 */
	private int parseDataField(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11792))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		if (FatherTag != 15876) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));

		authAssertion.setTrContentHash(TLVHelper.copyBytes(header, index + 4,
				nOffset));

		this.tagTable.put(Short.valueOf((short) 11792), Boolean.valueOf(true));
		return nOffset + 4;
	}

	/**
	 * Reads the children with 11796 as their parent, so leaf fields that demand the 15876 parent
	 * fail if they appear in here; nothing from this element is stored beyond its seen flag.
	 */
	private int parseNestedContainer(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 11796))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));
		int totalIndexAdd = 0;
		int nIndex = index + 4;
		do {
			int indexAdd = parseTag(authAssertion, header,
					nIndex, (short) 11796);
			totalIndexAdd += indexAdd;
			nIndex += indexAdd;
		} while (totalIndexAdd < nOffset);

		if (totalIndexAdd != nOffset) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		this.tagTable.put(Short.valueOf((short) 11796), Boolean.valueOf(true));
		int totalLen = nOffset + 4;
		return totalLen;
	}

	/**
	 * Same child loop with 15890 as the parent tag; like 11796, it is read once and never required
	 * by checkRequiredTags.
	 */
	private int parseSequence(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 15890))
				.booleanValue()) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));
		int totalIndexAdd = 0;
		int nIndex = index + 4;
		do {
			int indexAdd = parseTag(authAssertion, header,
					nIndex, (short) 15890);
			totalIndexAdd += indexAdd;
			nIndex += indexAdd;
		} while (totalIndexAdd < nOffset);

		if (totalIndexAdd != nOffset) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}

		this.tagTable.put(Short.valueOf((short) 15890),
				Boolean.valueOf(true));
		int totalLen = nOffset + 4;
		return totalLen;
	}

	/**
	 * Passes 4516 as the parent, which is the only parent parseOnceBytes accepts.
	 */
	private int parseGroup(AuthAssertion authAssertion, byte[] header,
			int index, short FatherTag) throws AuthException {
		if (this.tagTable.get(Short.valueOf((short) 4516))
				.booleanValue()) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));
		int totalIndexAdd = 0;
		int nIndex = index + 4;
		do {
			int indexAdd = parseTag(authAssertion, header,
					nIndex, (short) 4516);
			totalIndexAdd += indexAdd;
			nIndex += indexAdd;
		} while (totalIndexAdd < nOffset);

		if (totalIndexAdd != nOffset) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}

		this.tagTable.put(Short.valueOf((short) 4516),
				Boolean.valueOf(true));
		int totalLen = nOffset + 4;
		return totalLen;
	}

	/**
	 * Only the first occurrence is stored through setBioId; later ones are consumed by length and
	 * ignored rather than rejected.
	 */
	private int parseOnceBytes(AuthAssertion authAssertion,
			byte[] header, int index, short FatherTag) throws AuthException {
		if (FatherTag != 4516) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		int nOffset = TLVHelper.readShortAt2(header,
				(index + 2));
		// The value is copied before the flag check, so the bytes are read even when they will not
		// be stored.
		byte[] bEV = TLVHelper.copyBytes(header, (index + 4), nOffset);

		boolean tagEV = (this.tagTable.get(Short
				.valueOf((short) 421))).booleanValue();
		if (!tagEV) {
			authAssertion.setBioId(bEV);
			this.tagTable.put(Short.valueOf((short) 421),
					Boolean.valueOf(true));
		}

		int totalLen = nOffset + 4;
		return totalLen;
	}

	/**
	 * Returns the full element size so an ignorable tag is stepped over: a 6-byte value returns
	 * 10.
	 */
	private int skipUnknownTag(short tagID, short nOffset) throws AuthException {
		if (Tags.isCritical(tagID)) {
			throw new AuthException(ObjectCheck.decryptString("") + tagID
					+ BiometricAccuracyDescriptor.decryptString(""));
		}
		return 4 + nOffset;
	}

	/**
	 * Resets all thirteen flags to false; a reader added for a new tag needs its key added here.
	 */
	private void initTagTable() {
		this.tagTable = new java.util.Hashtable();
		this.tagTable.put(Short.valueOf((short) 15876),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11787),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11790),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11791),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11786),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11785),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11792),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11789),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11782),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 15890),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 11796),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 4516),
				Boolean.valueOf(false));
		this.tagTable.put(Short.valueOf((short) 421),
				Boolean.valueOf(false));
	}

	/**
	 * Requires eight of the tracked tags; 11792, 15890, 11796, 4516 and 421 are optional here.
	 */
	private void checkRequiredTags() throws AuthException {
		boolean tagAuthAssertion = (this.tagTable.get(Short
				.valueOf((short) 15876))).booleanValue();
		if (!tagAuthAssertion) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		boolean tagAAID = (this.tagTable.get(Short
				.valueOf((short) 11787))).booleanValue();
		if (!tagAAID) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		boolean tagVer = (this.tagTable
				.get(Short.valueOf((short) 11790))).booleanValue();
		if (!tagVer) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		boolean tagNonce = (this.tagTable.get(Short
				.valueOf((short) 11791))).booleanValue();
		if (!tagNonce) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		boolean tagFC = (this.tagTable.get(Short
				.valueOf((short) 11786))).booleanValue();
		if (!tagFC) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		boolean tagKeyID = (this.tagTable.get(Short
				.valueOf((short) 11785))).booleanValue();
		if (!tagKeyID) {
			throw new AuthException(ObjectCheck.decryptString(""));
		}
		boolean tagSignCounter = (this.tagTable.get(Short
				.valueOf((short) 11789))).booleanValue();
		if (!tagSignCounter) {
			throw new AuthException(BiometricAccuracyDescriptor.decryptString(""));
		}
		boolean tagBindingSign = (this.tagTable.get(Short
				.valueOf((short) 11782))).booleanValue();
		if (!tagBindingSign)
			throw new AuthException(ObjectCheck.decryptString(""));
	}
}
