/*
 * Packs and unpacks a password-protected envelope made of TLV structures built and read through a
 * ConstantTimeCompare helper. Sealing writes a header holding an algorithm identifier, a fresh
 * 8-byte salt and the iteration count, then appends the encrypted payload and wraps both in one
 * outer TLV. Opening walks the same layout with offset-returning parse methods that fill the
 * shared fields mode, salt, iterations, tagLength, padMode and macKey. decryptPayload then reads
 * those fields, so parsing must finish before decryption starts.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.StringDecoderA;

public class CipherEnvelope {
	public ConstantTimeCompare parser = new ConstantTimeCompare();
	
	/**
	 * Defaults used when sealing; parseAlgorithm overwrites mode, and parseSalt overwrites
	 * iterations, on every parsed envelope.
	 */
	public int mode = 15;
	public int iterations = 1024;
	public int padMode;
	public byte[] macKey;
	public byte[] salt;
	public int tagLength;

	
	public byte[] sealData(
			byte[] password, byte[] content, byte[] infoText) throws CryptoException
	{
		// The header is built first because buildRandomBlock stores the fresh salt in the field
		// that deriveAndEncrypt reads next.
		byte[] header = buildHeader();
		byte[] derived = new DerivedInfo().derive(password, infoText);
		byte[] encrypted = deriveAndEncrypt(derived, content);
		byte[] combined = new byte[header.length+encrypted.length];
		System.arraycopy(header, 0, combined, 0, header.length);
		System.arraycopy(encrypted, 0, combined, header.length, encrypted.length);
		return parser.wrapTlv(combined);
	}

	public DerivedInfo parseEnvelope(byte[] header, byte[] input) throws CryptoException
	{
		// The offset skips the outer TLV header and then the algorithm block, leaving it on the
		// encrypted-bytes TLV.
		int offset = parser.readHeader(header, 0).headerLength;
		offset += parseAlgorithm(header, offset);
		
		byte[] plainText = decryptPayload(header, offset, input);
		// A null from the cipher is logged and turned into a null result rather than an exception,
		// so callers test for null.
		if( plainText == null )
		{
			CryptoLog.log(CryptoStrings.unscramble(""), StringDecoderA.unscramble(""));
			return null;
		}
	
		return new DerivedInfo(plainText);
	}

	/**
	 * The header always carries DEFAULT_ALGORITHM whatever mode holds, and it is laid out as
	 * identifier bytes followed by the salt/iteration TLV.
	 */
	public byte[] buildHeader() throws CryptoException {	
		byte[] algorithm = Constants2.DEFAULT_ALGORITHM;
		byte[] params = buildRandomBlock();
		byte[] fullParam = new byte[algorithm.length+params.length];
		System.arraycopy(algorithm, 0, fullParam, 0, algorithm.length);
		System.arraycopy(params, 0, fullParam, algorithm.length, params.length);
		return parser.wrapTlv(fullParam);

	}
	
	public byte[] buildRandomBlock() throws CryptoException 
	{
		// Replaces the salt field as a side effect, so each call gives a new salt to the next
		// encryption on this instance.
		salt = new RandomBytes().generate(8);
		byte[] saltEnc = parser.encodeBytes(salt);
		byte[] intEnc = parser.encodeInt(iterations);
		byte[] fullParam = new byte[saltEnc.length+intEnc.length];
		System.arraycopy(saltEnc, 0, fullParam, 0, saltEnc.length);
		System.arraycopy(intEnc, 0, fullParam, saltEnc.length, intEnc.length);
		return parser.wrapTlv(fullParam);
	}
	
	/**
	 * Returns the number of bytes consumed from start. The identifier value is compared with each
	 * constant from the constant's third byte on, and the match picks both the mode and the
	 * parameter layout. Mode 13 carries a KDF block, while modes 4 and 15 carry a plain
	 * salt/iteration block; anything else throws.
	 */
	public int parseAlgorithm(byte[] source, int start) throws CryptoException {
		TagHeader result = parser.readHeader(source, start);
		int index = start + result.headerLength;
		result = parser.readValue(source, index);
		byte[] algorithm = result.value;
		index += result.headerLength;
		if (parser.compareRange(algorithm, 0, Constants2.ALG_MODE_13, 2, algorithm.length) == 0 ) {
			mode = 13;
			index += parseKdf(source, index);
		}
		else if (parser.compareRange(algorithm, 0, Constants2.ALG_MODE_4, 2, algorithm.length) == 0) {
			mode = 4;
			index += parseSalt(source, index);
		}
		else if (parser.compareRange(algorithm, 0, Constants2.DEFAULT_ALGORITHM, 2, algorithm.length) == 0) {
			mode = 15;
			index += parseSalt(source, index);
		}
		else {
			throw new CryptoException(StringDecoderA.unscramble(""));
		}
		
		return(index - start);
	}

	/**
	 * Reads a sequence header, a byte-string salt and an integer iteration count, in that order,
	 * and returns the bytes consumed.
	 */
	public int parseSalt(byte[] source, int start) throws CryptoException {
		int index = start;
		TagHeader result = parser.readHeader(source, index);
		index += result.headerLength;
		result = parser.readBytes(source, index);
		salt = result.value;
		index += result.headerLength;
		
		result = parser.readInt(source, index);
		iterations = result.intValue;
		index += result.headerLength;
		
		return(index-start);
	}
	
	/**
	 * The version must be parsed before the MAC info because each call advances the shared index
	 * by what it consumed.
	 */
	public int parseKdf(byte[] source, int start) throws CryptoException {
		TagHeader result = parser.readHeader(source, start);
		int index = start + result.headerLength;
		index += parseVersion(source, index);
		index += parseMacInfo(source, index);
		
		return(index-start);
	}
	
	/**
	 * Rejects any version identifier that does not match VERSION_TAG, fixes tagLength at 12, then
	 * reads the nested salt/iteration block.
	 */
	public int parseVersion(byte[] source, int start) throws CryptoException  {
		TagHeader result = parser.readHeader(source, start);
		int index = start + result.headerLength;
		result = parser.readValue(source, index);
		byte[] version = result.value;
		index += result.headerLength;
		if (parser.compareRange(version, 0, Constants2.VERSION_TAG, 2, version.length) != 0) {
			throw new CryptoException(CryptoStrings.unscramble(""));
		}
		tagLength = 12;
		index += parseSalt(source, index);


		return(index-start);		
	}
	
	/**
	 * The MAC identifier selects padMode 4 or 15 and is followed by the MAC key bytes, which
	 * decryptPayload later hands to SealCipher.
	 */
	public int parseMacInfo(byte[] source, int start) throws CryptoException {
		TagHeader result = parser.readHeader(source, start);
		int index = start + result.headerLength;
		result = parser.readValue(source, index);
		byte[] mac = result.value;
		index += result.headerLength;
		if (parser.compareRange(mac, 0, Constants2.ALG_MODE_4, 2, mac.length) == 0) {
			padMode = 4;
		}
		else if (parser.compareRange(mac, 0, Constants2.DEFAULT_ALGORITHM, 2, mac.length) == 0) {
			padMode = 15;
		}
		else {
			throw new CryptoException(CryptoStrings.unscramble(""));
		}
		result = parser.readBytes(source, index);
		macKey = result.value;
		index += result.headerLength;
		
		return(index-start);
	}
	

	/**
	 * Uses the salt and iterations currently held in the fields, so a header must have been built
	 * or parsed first; the ciphertext is returned as a byte-string TLV.
	 */
	public byte[] deriveAndEncrypt(byte[] info, byte[] input) throws CryptoException {
	
		SealCipher cipher = new SealCipher();
		
		byte[] encrypted = cipher.encrypt(info, input, salt, iterations);
		byte[] tlvEncrypt = parser.encodeBytes(encrypted);

		return tlvEncrypt;
	}

	
	/**
	 * Decrypts the byte-string TLV at offset using the mode chosen by parseAlgorithm. Modes 4 and
	 * 15 run a padded decrypt configured with mode itself. Mode 13 builds the cipher with macKey,
	 * configures it with padMode and runs a full decrypt. Any other mode throws.
	 */
	public byte[] decryptPayload(byte[] header, int offset, byte[] pass) throws CryptoException {
		
		TagHeader cipherTlv = parser.readBytes(header, offset);
		byte[] input = cipherTlv.value;
		int alg = mode;
		switch(alg){
			case  4: {
	    	    CryptoLog.log(StringDecoderA.unscramble(""), CryptoStrings.unscramble(""));
	    		SealCipher cipher = new SealCipher();
	    		cipher.setMode(mode);
	    		return cipher.decryptPadded(input, pass, salt, iterations);
	    	}
			case  13:
	    	    CryptoLog.log(StringDecoderA.unscramble(""), CryptoStrings.unscramble(""));
				SealCipher cipher = new SealCipher(macKey);
	    		cipher.setMode(padMode);
	    		return cipher.decryptFull(input, pass, salt, iterations);

				
			case  15:
	    	    CryptoLog.log(StringDecoderA.unscramble(""), CryptoStrings.unscramble(""));
	    		// Reassigns the variable declared under case 13, since all cases of a switch share
	    		// one scope.
	    		cipher = new SealCipher();
	    		cipher.setMode(mode);
	    		return cipher.decryptPadded(input, pass, salt, iterations);	
		}
		
		throw new CryptoException(StringDecoderA.unscramble(""));
	}
	
	/**
	 * A value set here only lasts until the next parseEnvelope, which replaces it through
	 * parseAlgorithm.
	 */
	public void setMode(int m)
	{
		mode = m;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	
}
