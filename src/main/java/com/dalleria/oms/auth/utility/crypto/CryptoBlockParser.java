/*
 * Walks one TLV container field by field and keeps the contents of recognised fields, such as key
 * info, certificate info, salt, IV, ciphertext, MAC value and signature, in public fields. The
 * constructor runs parseAll at once and records how many bytes the container took. parseAll calls
 * parseField repeatedly, and each call returns the bytes it consumed so the loop can advance.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.auth.sign.RegisterCmdResp;

/**
 * <p>TLV 블록에서 키, 파라미터, 암호 메시지 필드를 읽어 오는 파서</p>
 */
public class CryptoBlockParser{

	public ConstantTimeCompare reader = new ConstantTimeCompare();
	
	DerSequenceReader hashInfo = null;
	public byte[] keyInfo = null;
	public byte[] certInfo = null;
	public byte[] salt = null;
	public byte[] iv = null;
	public byte[]	cipherText = null;
	public byte[]	macValue = null;
	public byte[] signature = null;

	/**
	 * Set only when an optional 0x01-prefixed flag entry comes before the salt or hash-info
	 * content; otherwise they stay false.
	 */
	boolean   hasSalt = false;
	boolean   hasIv = false;

	int length;

	public CryptoBlockParser(byte[] source, int start) throws CryptoException
	{
		length = parseAll(source, start);
	}
	
	
	/**
	 * Returns the total bytes consumed from start. Being a do-while, it parses at least one field
	 * even when the container declares zero content. Parsing stops once the consumed count reaches
	 * the header length plus the declared content length. A field that overshoots that end is
	 * still read whole.
	 */
	public int parseAll(byte[] source, int start) throws CryptoException
	{
		TagHeader result = reader.readHeader(source, start);
		int cryptoLength = result.contentLength;
		int index = start + result.headerLength;
		do
		{
			index += parseField(source, index);
			if(index < 0)
			{
				throw new CryptoException(RegisterCmdResp.unscramble(""));
			}
			
		}while(index - start < result.headerLength + cryptoLength);

		return index - start;
	}

	/**
	 * Each branch matches the field's identifier prefix at the start of its content, skips the
	 * identifier, then reads a byte-string TLV. The contents are copied into a new array, so the
	 * field does not share storage with the value the reader returned. The return value counts
	 * only what was actually read. Fields with an unknown identifier are skipped by their declared
	 * content length.
	 */
	public int parseField(byte[] source, int start) throws CryptoException
	{
		TagHeader result = reader.readHeader(source, start);
		int index = start + result.headerLength;
		if(reader.compareRange(Constants2.KEY_INFO, 0, source, index, Constants2.KEY_INFO.length) == 0){
			index += Constants2.KEY_INFO.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			keyInfo = new byte[result.value.length];
			System.arraycopy(result.value, 0, keyInfo, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.CERT_INFO, 0, source, index, Constants2.CERT_INFO.length) == 0){
			index += Constants2.CERT_INFO.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			certInfo = new byte[result.value.length];
			System.arraycopy(result.value, 0, certInfo, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.SALT, 0, source, index, Constants2.SALT.length) == 0){
			index += Constants2.SALT.length;
			if (source[index] == (byte)0x01 ){
				result = reader.readFlagged(source, index);
				hasSalt = result.flag;
				index += result.headerLength;
			}
			result = reader.readBytes(source, index);
			index += result.headerLength;
			salt = new byte[result.value.length];
			System.arraycopy(result.value, 0, salt, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.HASH_INFO, 0, source, index, Constants2.HASH_INFO.length) == 0){
			index += Constants2.HASH_INFO.length;
			if (source[index] == (byte)0x01 ){
				result = reader.readFlagged(source, index);
				hasIv = result.flag;
				index += result.headerLength;
			}
			result = reader.readBytes(source, index);
			index += result.headerLength;
			// Hash info is kept as a DerSequenceReader over the byte string rather than as raw
			// bytes.
			hashInfo = new DerSequenceReader(result.value);
		}
		else if(reader.compareRange(Constants2.IV, 0, source, index, Constants2.IV.length) == 0){
			index += (source[index]==(byte)0x01?reader.readFlagged(source, index).headerLength:0);
			index += Constants2.IV.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			iv = new byte[result.value.length];
			System.arraycopy(result.value, 0, iv, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.CIPHER_TEXT, 0, source, index, Constants2.CIPHER_TEXT.length) == 0){
			index += (source[index]==(byte)0x01?reader.readFlagged(source, index).headerLength:0);
			index += Constants2.CIPHER_TEXT.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			cipherText = new byte[result.value.length];
			System.arraycopy(result.value, 0, cipherText, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.MAC_VALUE, 0, source, index, Constants2.MAC_VALUE.length) == 0){
			index += (source[index]==(byte)0x01?reader.readFlagged(source, index).headerLength:0);
			index += Constants2.MAC_VALUE.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			macValue = new byte[result.value.length];
			System.arraycopy(result.value, 0, macValue, 0, result.value.length);
		}
		else if(reader.compareRange(Constants2.SIGNATURE, 0, source, index, Constants2.SIGNATURE.length) == 0){
			index += (source[index]==(byte)0x01?reader.readFlagged(source, index).headerLength:0);
			index += Constants2.SIGNATURE.length;
			result = reader.readBytes(source, index);
			index += result.headerLength;
			signature = new byte[result.value.length];
			System.arraycopy(result.value, 0, signature, 0, result.value.length);
		}
		else{
			index += result.contentLength;
		}
		return index - start;
	}
	
	/**
	 * Walks from the last character toward the first in steps of two. The character at i is XORed
	 * with 0x34 and the one before it with 0x26, so the mask depends on the distance from the end.
	 * Example: for length 3, index 2 uses 0x34, index 1 uses 0x26 and index 0 uses 0x34; for
	 * length 4, indexes 3 and 1 use 0x34.
	 */
	public static String decodeString(String str)
	{
		char[] chars = new char[str.length()];
		
		for( int i = str.length() - 1 ; i >= 0; i = i - 2)
		{
			chars[i] = (char)(str.charAt(i)^0x34);
			if( i != 0 )
			{
				chars[i - 1] = (char)(str.charAt(i - 1)^0x26);
			}
		}
		return new String(chars);
	}

	public static String decode(String s) {
		return s;
	}
}
