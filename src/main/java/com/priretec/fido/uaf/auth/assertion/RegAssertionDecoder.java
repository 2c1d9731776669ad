/*
 * Decodes a registration assertion from a tag-length-value byte array into a RegAssertion object.
 * decode checks the outer tag and length, then repeatedly calls parseTag, which dispatches each
 * child by its tag to a parse method. Container parsers call parseTag again with their own tag as
 * parentTag, so each leaf parser can reject an element found under the wrong parent. Every parse
 * method returns the bytes it consumed, header plus value, and each loop advances by that count
 * until it reaches the declared length, requiring an exact match. A per-decode table of seen tags
 * rejects duplicates, and checkRequiredTags runs last to enforce which elements must, may or must
 * not appear together.
 */
package com.priretec.fido.uaf.auth.assertion;

import com.priretec.fido.uaf.application.SendUAFResponse;
import com.priretec.fido.uaf.auth.common.AuthException;
import com.priretec.fido.uaf.auth.common.Tags;
import com.priretec.fido.uaf.processor.AuthPubKey;
import com.priretec.fido.uaf.util.TLVHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Decodes RegAssertion from TLV value. i.e decodes the byte array from value part of TLV and fills up
 * attributes in {@link RegAssertion} class.
 *
 */
public class RegAssertionDecoder {

    /**
     * Maps each tracked tag to whether it has been parsed in the current decode. initTagTable
     * rebuilds it at the start of every decode and puts every key that is later read, so the
     * Boolean lookups never unbox a missing entry; one instance holds the state of one decode at a
     * time.
     */
    private Hashtable<Short, Boolean> tagTable;

    /**
	 * Decode a registration assertion
	 * @param buffer
	 * @return decoded assertion
	 * @throws AuthException
	 */
    public RegAssertion decode(byte[] buffer) throws AuthException {
        // Each element is read as a 2-byte tag at its offset, a 2-byte length at offset+2 and the
        // value from offset+4, which is why every size below is length + 4.
        RegAssertion regAssertion = new RegAssertion();
        int size       = 0;
        int totalSize  = 0;
        int offset     = 0;

        // Four bytes are the smallest possible header, so shorter or null input fails before any
        // read.
        if (buffer == null || buffer.length < 4) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }

        // The outermost element must carry tag 15873; the same value is passed as parentTag to its
        // children, so only elements that accept this parent, such as those handled by parseKrd,
        // parseBasicFull and parseBasicSurrogate, are allowed at top level.
        short eRegAssertion = TLVHelper.readShortOffset(buffer, offset);
        if (eRegAssertion != 15873) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }

        // Must run before parseTag, because the parse methods unbox tagTable lookups and would
        // fail on a missing key; it also clears the flags left by any earlier decode on this
        // instance.
        initTagTable();

        // readLength also confirms that the declared body fits in the buffer; bytes after the
        // outer element are never read.
        totalSize   = readLength(buffer, 0);
        offset      = 4;
        // Being a do-while, this always parses at least one child, so a body of length 0 always
        // fails, either in readLength or in the size check below. Example: children of 12 and 20
        // bytes give size 12, then 32; with totalSize 32 the loop ends cleanly, while with
        // totalSize 30 it also ends at 32 and the check below rejects it.
        do {
            int currentDataLength   = parseTag(regAssertion, buffer, offset, (short) 15873);
            size                    = size + currentDataLength;
            offset                  = offset + currentDataLength;
        } while (size < totalSize);

        // The loop stops as soon as size reaches or passes totalSize, so any inequality here means
        // the last child ran past the declared end.
        if (size != totalSize) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }

        // The rules about required elements can only be judged once the whole tree has been
        // walked, so this check comes after the loop; the catch passes its exception on unchanged.
        try {
        	checkRequiredTags();
        	return regAssertion;
        } catch (AuthException e) {
        	throw e;
        }
    }

	/**
	 * Validate TLV tags
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return Total size of TLV
	 * @throws AuthException
	 */
    private int parseTag(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
        // Dispatches one element by its tag and returns its total size, so the calling loop can
        // step to the next sibling.
        int currentOffset = offset;

        // The returned length is discarded; the call is made so that every element, including
        // skipped and unknown ones whose sizes are taken straight from the header, is shown to lie
        // inside the buffer before any handler reads it.
        readLength(value, currentOffset);
        short tag = TLVHelper.readShortOffset(value, currentOffset);

        // Tags.isComposite separates leaf tags from container tags; leaf values are copied or read
        // directly, while containers recurse into parseTag.
        if (! Tags.isComposite(tag)) {
            switch (tag) {
                // skipped
                case 420:
                    // Tags 420 and 11795 are consumed without storing anything: the step is just
                    // header plus value.
                    return TLVHelper.readShortAt2(value, currentOffset+2) + 4;
                case 421:
                	return parseBioId(regAssertion, value, currentOffset, parentTag);
                case 11781:
                	return parseAttestationCerts(regAssertion, value, currentOffset, parentTag);
                case 11782:
                	return parseSignature(regAssertion, value, currentOffset, parentTag);
                // skipped
                case 11795:
                    return TLVHelper.readShortAt2(value, currentOffset+2) + 4;
                case 11796:
                	return parseExtensionData(regAssertion, value, currentOffset, parentTag);
                case 11785:
                	return parseKeyId(regAssertion, value, currentOffset, parentTag);
                case 11786:
                	return parseFinalChallenge(regAssertion, value, currentOffset, parentTag);
                case 11787:
                	return parseAaid(regAssertion, value, currentOffset, parentTag);
                case 11788:
                	return parsePublicKey(regAssertion, value, currentOffset, parentTag);
                case 11789:
                	return parseCounters(regAssertion, value, currentOffset, parentTag);
                case 11790:
                	return parseAuthenticatorInfo(regAssertion, value, currentOffset, parentTag);
                default:
                	// Any other leaf tag goes to checkTag, which skips it by size unless it is
                	// mandatory.
                	return checkTag(tag, TLVHelper.readShortAt2(value, currentOffset+2));
            }
        }

        switch (tag) {
            case 4516:
            	return parseBioContainer(regAssertion, value, currentOffset, parentTag);
            case 15875:
            	return parseKrd(regAssertion, value, currentOffset, parentTag);
            case 15879:
            	return parseBasicFull(regAssertion, value, currentOffset, parentTag);
            case 15880:
            	return parseBasicSurrogate(regAssertion, value, currentOffset, parentTag);
            case 15889:
            	// A container with tag 15889 is always rejected, whatever its parent.
            	throw new AuthException(AuthPubKey.decodeString(""));
            case 15890:
            	return parseExtension(regAssertion, value, currentOffset, parentTag);
            default:
            	return checkTag(tag, TLVHelper.readShortAt2(value, currentOffset+2));
        }
    }

	/**
	 * Parse AAID
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseAaid(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
        // Stores the value once, and only directly under the element handled by parseKrd. A second
        // occurrence or a length other than 9 fails, so a successful call always returns 13.
        int currentOffset = offset;
        if(tagTable.get((short) 11787)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, currentOffset+2);
        if (length != 9) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        regAssertion.setAAID(TLVHelper.copyBytes(value, currentOffset+4, length));
        tagTable.put((short) 11787, true);
        return length + 4;
    }

	/**
	 * Parse authenticator info
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseAuthenticatorInfo(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
        // The value is exactly 7 bytes: a 2-byte version at +0, a 1-byte mode at +2, and two
        // 2-byte algorithm fields at +3 and +5. That gives 2 + 1 + 2 + 2 = 7, so the method
        // returns 11.
        int currentOffset = offset;
        if(tagTable.get((short) 11790)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, currentOffset+2);
        if (length != 7) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        int valueOffset = currentOffset + 4;
        regAssertion.setAuthenticatorVersion(TLVHelper.readShortAt(value, valueOffset));
        regAssertion.setAuthenticationMode(value[valueOffset + 2]);
        regAssertion.setSignatureAlgAndEncoding(TLVHelper.readShortAt(value, valueOffset + 3));
        regAssertion.setPublicKeyAlgAndEncoding(TLVHelper.readShortAt(value, valueOffset + 5));
        tagTable.put((short) 11790, true);
        return length + 4;
    }

	/**
	 * Parse basic full attestation
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseBasicFull(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Allowed only at top level and only if neither attestation form has been seen. Tags 15879
    	// and 15880 exclude each other, so at most one of parseBasicFull and parseBasicSurrogate
    	// succeeds in a decode.
    	int length = 0;
    	int totalSize = 0;
    	int currentOffset = offset;
    	if(tagTable.get((short) 15880)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        if(tagTable.get((short) 15879)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15873) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }

        length  = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset   = currentOffset+4;

        // Children are parsed with 15879 as their parent, which is what lets parseAttestationCerts
        // and parseSignature accept them here.
        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 15879);
            totalSize   = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);

        if (totalSize != length) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }

        // Records which attestation form was used; parseBasicSurrogate writes false instead.
        regAssertion.setAttestationBasicFull(true);
        tagTable.put((short) 15879, true);

        return length+4;
    }

	/**
	 * Parse basic surrogate attestation
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseBasicSurrogate(RegAssertion regAssertion,byte[] value, int offset, short parentTag) throws AuthException {
    	// Mirrors parseBasicFull but passes 15880 to its children. parseAttestationCerts accepts
    	// only parent 15879, so certificates found here fail, while parseSignature accepts this
    	// parent.
    	int length 			= 0;
    	int totalSize  		= 0;
    	int currentOffset 	= offset;
    	if(tagTable.get((short) 15879)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
    	if(tagTable.get((short) 15880)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15873) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }

        length = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset += 4;

        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 15880);
            totalSize = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);

        if (totalSize != length) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }

        regAssertion.setAttestationBasicFull(false);
        tagTable.put((short) 15880, true);

        return length+4;
    }

	/**
	 * Parse consecutive attestation certificates
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseAttestationCerts(RegAssertion regAssertion, byte[] value, int offset, short parentTag)throws AuthException {
    	// Collects a run of adjacent elements that all carry tag 11781 into one array, in order,
    	// and returns the combined size of the run. parseTag dispatches only the first of them;
    	// this loop consumes the rest itself, so the one-time flag is checked just once per run.
    	ArrayList<byte[]> tmpTLV    = new ArrayList<byte[]>();
        int currentOffset   = offset;
        int totalSize       = 0;
        int length       	= 0;
        byte[] currentSize  = null;
        if(tagTable.get((short) 11781)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (parentTag != 15879) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }

        // Each pass reads one certificate through readLength, which checks its bounds, then peeks
        // at the next tag; the run ends at the end of the buffer or at the first different tag.
        // Example: certificates of 300 and 250 bytes give totalSize 304 + 254 = 558. The peek is
        // not limited by the parent's length, so a run that crosses it makes the parent's total
        // exceed its length and fail there.
        while(true) {
            length = readLength(value, currentOffset);
            currentSize = TLVHelper.copyBytes(value, currentOffset+4, length);
            tmpTLV.add(currentSize);
            currentOffset   = currentOffset+4+length;
            totalSize       = totalSize+4+length;
            if(currentOffset + 4 > value.length) {
                break;
            } else {
                short nextTag = TLVHelper.readShortOffset(value, currentOffset);
                if( ! (nextTag == 11781) ) {
                    break;
                } else {
                    continue;
                }
            }
        }
        byte[][] attestCerts = new byte[tmpTLV.size()][];
        tmpTLV.toArray(attestCerts);
        regAssertion.setCertificates(attestCerts);
        tagTable.put((short) 11781, true);
        return totalSize;
    }

	/**
	 * Parse sign and registration counters
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseCounters(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// The 8-byte value holds two 4-byte integers read by readIntAt: the sign counter at +4 and
    	// the registration counter at +8, so a successful call returns 12.
    	int currentOffset  = offset;
        int length  	= 0;
        int intValue  	= 0;
        if(tagTable.get((short) 11789)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        if (length != 8) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        intValue = TLVHelper.readIntAt(value, currentOffset+4);
        regAssertion.setSignCounter(intValue);
        intValue = TLVHelper.readIntAt(value, currentOffset+8);
        regAssertion.setRegCounter(intValue);
        tagTable.put((short) 11789, true);
        return length + 4;
    }

	/**
	 * Parse final challenge
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseFinalChallenge(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
		// Copies a value of any length, including zero, once and only under parent 15875; its
		// bounds were already checked by readLength in parseTag.
		int length = 0;
        int currentOffset = offset;
        if(tagTable.get((short) 11786)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        regAssertion.setFinalChallenge(TLVHelper.copyBytes(value, currentOffset+4, length));
        tagTable.put((short) 11786, true);
        return length + 4;
    }

	/**
	 * Parse key id
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseKeyId(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Same pattern as parseFinalChallenge: any length, one occurrence, only under parent
    	// 15875.
    	int currentOffset = offset;
        int length = 0;
        if(tagTable.get((short) 11785)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        regAssertion.setKeyId(TLVHelper.copyBytes(value, currentOffset+4, length));
        tagTable.put((short) 11785, true);

        return length + 4;
    }

	/**
	 * Parse key registration data and keep its raw TLV
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseKrd(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Parses the container with tag 15875, allowed only at top level and only once, then
    	// copies out the complete raw element after its children have been parsed with 15875 as
    	// their parent.
    	int length = 0;
        int totalSize = 0;
        int currentOffset = offset;
        if(tagTable.get((short) 15875)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15873) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }

        length = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset = currentOffset + 4;

        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 15875);

            totalSize = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);

        if (totalSize != length) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }

        tagTable.put((short) 15875, true);
        // Copies from the original offset rather than currentOffset, so the stored bytes include
        // the 4-byte header. Example: a body of 200 bytes yields a 204-byte copy.
        regAssertion.setKRD(TLVHelper.copyBytes(value, offset, length + 4));

        return length+4;
    }

	/**
	 * Parse extension
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseExtension(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Any parent is accepted here. The flag is set before the children are read, so a second
    	// element with this tag, whether a sibling or nested inside, fails as a duplicate.
    	int currentOffset = offset;
        int length = 0;
        int totalSize = 0;
        if(tagTable.get((short) 15890)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        tagTable.put((short) 15890, true);
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset = currentOffset + 4;
        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 15890);
            totalSize = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);
        if (totalSize != length) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        return length+4;
    }

	/**
	 * Parse extension data
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseExtensionData(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Same pattern as parseExtension, passing 11796 as the parent of its children and setting
    	// the flag before reading them.
    	int currentOffset = offset;
        int length = 0;
        int totalSize = 0;
        if(tagTable.get((short) 11796)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        tagTable.put((short) 11796, true);
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset = currentOffset + 4;
        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 11796);
            totalSize = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);
        if (totalSize != length) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        return length+4;
    }

	/**
	 * Parse the container holding the bio id
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseBioContainer(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Same pattern again; its children get 4516 as their parent, which is the only parent
    	// parseBioId accepts.
    	int length=0;
        int totalSize = 0;
        int currentOffset = offset;
        if(tagTable.get((short) 4516)) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        tagTable.put((short) 4516, true);
        length = TLVHelper.readShortAt2(value, currentOffset+2);
        currentOffset = currentOffset + 4;
        do {
            int currentSize = parseTag(regAssertion, value, currentOffset, (short) 4516);
            totalSize = totalSize + currentSize;
            currentOffset = currentOffset + currentSize;
        } while (totalSize < length);
        if (totalSize != length) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        return length+4;
    }

	/**
	 * Parse bio id; only the first occurrence is kept
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseBioId(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Unlike the other leaves, a repeat is not an error: every occurrence is read and
    	// consumed, but only the first is stored and later ones are dropped.
    	int currentOffset = offset;
        if (parentTag != 4516) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, currentOffset+2);
        byte[] temp = TLVHelper.copyBytes(value, currentOffset+4, length);
        if(!tagTable.get((short) 421)) {
            regAssertion.setBioId(temp);
            tagTable.put((short) 421, true);
        }
        return length+4;
    }

	/**
	 * Parse public key
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parsePublicKey(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
        // Copies a value of any length once, and only under parent 15875.
        int currentOffset = offset;
        if(tagTable.get((short) 11788)) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (parentTag != 15875) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, currentOffset+2);
        regAssertion.setPublicKey(TLVHelper.copyBytes(value, currentOffset+4, length));
        tagTable.put((short) 11788, true);

        return length + 4;
    }

	/**
	 * Parse signature
	 * @param regAssertion
	 * @param value
	 * @param offset
	 * @param parentTag
	 * @return
	 * @throws AuthException
	 */
    private int parseSignature(RegAssertion regAssertion, byte[] value, int offset, short parentTag) throws AuthException {
    	// Accepted under either attestation form; because both forms share one flag, only one
    	// signature is allowed per decode.
    	int currentOffset = offset;
        if(tagTable.get((short) 11782)) {
        	throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (parentTag != 15879 && parentTag != 15880) {
        	throw new AuthException(AuthPubKey.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, currentOffset+2);
        regAssertion.setSignature(TLVHelper.copyBytes(value, currentOffset+4, length));
        tagTable.put((short) 11782, true);

        return length + 4;
    }

	/**
	 * Check TAG
	 * @param tag
	 * @param tagSize
	 * @return
	 * @throws AuthException
	 */
    private int checkTag(short tag, short tagSize) throws AuthException {
		//if unknown tags are found, check whether mandatory
        if(Tags.isMandatory(tag)) {
            // An unknown tag is skipped by its size unless Tags.isMandatory flags it, in which
            // case the exception message includes the tag number. Example: an unknown,
            // non-mandatory tag with length 6 returns 10.
            throw new AuthException(new StringBuilder().insert(0, AuthPubKey.decodeString(""))
					.append(tag).append(SendUAFResponse.decodeString(""))
					.toString());
        }
        return tagSize + 4;
    }

	/**
	 * Read the length of the TLV at offset and check that the whole TLV lies within the buffer
	 * @param value
	 * @param offset
	 * @return length of the value part
	 * @throws AuthException
	 */
    private static int readLength(byte[] value, int offset) throws AuthException {
        // The first check ensures the 4-byte header lies inside the buffer, and the second that
        // the value fits after it. Example: in a 20-byte buffer at offset 8, length 8 passes
        // because 8 ≤ 20 - 8 - 4, while length 9 fails.
        if (offset < 0 || offset > value.length - 4) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        int length = TLVHelper.readShortAt2(value, offset + 2);
        if (length < 0 || length > value.length - offset - 4) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        return length;
    }

	/**
	 * Initialize TAG Table
	 */
    private void initTagTable() {
        // Every tag that a parse method reads from the table starts as false, and a fresh table
        // for each decode resets all of them.
        tagTable = new Hashtable<Short, Boolean>();
        tagTable.put((short) 15875, false);
        tagTable.put((short) 11787, false);
        tagTable.put((short) 11790, false);
        tagTable.put((short) 11786, false);
        tagTable.put((short) 11785, false);
        tagTable.put((short) 11789, false);
        tagTable.put((short) 11788, false);
        tagTable.put((short) 15879, false);
        tagTable.put((short) 11782, false);
        tagTable.put((short) 11781, false);
        tagTable.put((short) 15880, false);
        tagTable.put((short) 15890, false);
        tagTable.put((short) 11796, false);
        tagTable.put((short) 4516, false);
        tagTable.put((short) 421, false);
    }

	/**
	 * Validate required TAGs
	 * @throws AuthException
	 */
    private void checkRequiredTags() throws AuthException {
    	// Eight elements must each have been seen, and at least one attestation form must be
    	// present. The full form also requires certificates, and the surrogate form forbids them.
    	if (! tagTable.get((short) 15875).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
    	}
        if (! tagTable.get((short) 11787).booleanValue()) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (! tagTable.get((short) 11790).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (! tagTable.get((short) 11786).booleanValue()) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (! tagTable.get((short) 11785).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (! tagTable.get((short) 11789).booleanValue()) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (! tagTable.get((short) 11788).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (! tagTable.get((short) 11782).booleanValue()) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (! tagTable.get((short) 15879).booleanValue() && ! tagTable.get((short) 15880).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
        if (tagTable.get((short) 15879).booleanValue() && ! tagTable.get((short) 11781).booleanValue()) {
            throw new AuthException(SendUAFResponse.decodeString(""));
        }
        if (tagTable.get((short) 15880).booleanValue() && tagTable.get((short) 11781).booleanValue()) {
            throw new AuthException(AuthPubKey.decodeString(""));
        }
    }

    /**
     * Builds a string of the same length by walking from the last character to the first, XOR-ing
     * characters alternately with 0x4e and 0x79, starting with 0x4e at the last index; the inner
     * break ends the loop when an odd length runs out partway through a pair. Example for a
     * 3-character input: index 2 uses 0x4e, index 1 uses 0x79, and index 0 uses 0x4e.
     */
    public static String decodeString(String str) {
		char[] charArr = new char[str.length()];
		int i0 = charArr.length - 0x1;
		while (i0 >= 0) {
			charArr[i0] = (char)(str.charAt(i0) ^ 0x4e);
			i0--;
			if (i0 < 0) {
				break;
			}
			charArr[i0] = (char)(str.charAt(i0) ^ 0x79);
			i0--;
		}
		return new String(charArr);
	}
}
