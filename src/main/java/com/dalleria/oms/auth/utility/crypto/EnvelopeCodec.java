/*
 * Builds an encrypted string from a byte array by placing a 20-byte header key, a random 16-byte
 * salt and a random 16-byte IV in front of it. The combined buffer goes to StringEncryptor under
 * keyBytes. decrypt reuses the salt and IV from the last encryptWithKey on the same instance, so
 * it only works after an encryption has set them.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.asm.storage2.RecordEntry;

import java.io.IOException;

public class EnvelopeCodec {	
	public byte[] keyBytes = null;
	private byte[] iv = null;
	private byte[] salt = null;
	public byte[] headerKey;
		
	public EnvelopeCodec(String keyFile) throws IOException {
		keyBytes = ByteCodec.readFile(keyFile);
	}
	
	public EnvelopeCodec(byte[] key) throws IOException {
		keyBytes = key;
	}
	
	/**
	 * Passing null makes encryptWithKey generate a random header key.
	 */
	public String encrypt(byte[] target) throws IOException, CryptoException	{
		return encryptWithKey(target, null);
	}
	
	public String encryptWithKey(byte[] target, byte[] keySrc) throws IOException, CryptoException	
	{	
		if( target == null )
		{
			throw new CryptoException(ContentParser.unscramble(""));
		}
		
		// A supplied key must be exactly 20 bytes, because the layout reserves 20 bytes for it.
		if( (keySrc != null) && (keySrc.length != 20) )
		{
			throw new CryptoException(RecordEntry.unscramble(""));
		}
		
		final int META_LENGTH = 52;
		RandomBytes randomBytes = new RandomBytes();
		iv = randomBytes.generate(16);
		salt = randomBytes.generate(16);
		if( keySrc == null )
		{
			headerKey =  randomBytes.generate(20);
		}else {
			// The caller's key is copied, so later changes to keySrc do not alter headerKey.
			headerKey = new byte[keySrc.length];
			System.arraycopy(keySrc, 0, headerKey, 0, keySrc.length);
		}
		
		// Layout: header key at 0–19, salt at 20–35, IV at 36–51, target from 52. For a 10-byte
		// target the buffer is 62 bytes.
		byte[] meta = new byte[META_LENGTH + target.length];
		System.arraycopy(headerKey, 0, meta, 0, 20);
		System.arraycopy(salt, 0, meta, 20, 16);
		System.arraycopy(iv, 0, meta, 36, 16); // [header_key, salt, iv, source]
		System.arraycopy(target, 0, meta, META_LENGTH, target.length);
		
		StringEncryptor encrypter = new StringEncryptor();
		return encrypter.encryptToString(meta, keyBytes);
	}

	/**
	 * Base64-decodes, decrypts with the stored salt and IV, then drops trailing padding whose
	 * length is the last byte.
	 */
	public byte[] decrypt(byte[] encoded) throws CryptoException{
		encoded =  Base64Util.decode(encoded);
		AesCbc cbc = new AesCbc();
		byte[] encrypted = cbc.decrypt(encoded, this.salt, this.iv);
		// The byte is signed, so a last byte of 0x80 or above gives a negative length and is
		// rejected with lengths of 0 or above 16. Example: 32 decrypted bytes ending in 4 leave 28
		// bytes.
		int padLen = encrypted[encrypted.length-1];
		if( padLen > 16 || padLen < 1 )
		{
			throw new CryptoException(ContentParser.unscramble(""));
		}
		byte[] decrypted = new byte[encrypted.length-padLen];
		System.arraycopy(encrypted, 0, decrypted, 0, encrypted.length-padLen);
		return decrypted;
	}
}
