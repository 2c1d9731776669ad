/*
 * Derives a key string from a token and a public-key string, then encrypts or decrypts with raw
 * key bytes, exchanging ciphertext as hex text. getAESKey chains hex digests and byte-wise XOR.
 * The public key is XORed with its own digest, then with a digest of a code folded out of nine
 * 8-character slices of the key, then with the token, and the result is hashed again. Cipher, key
 * type and digest names all come from decodeString. The instance is a lazily created singleton
 * that reset discards.
 */
package com.melvivio.nfilter.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NFAESEncryptor {
	private static NFAESEncryptor instance = null;
	public static NFAESEncryptor getInstance() {
		if(instance == null) {
			instance = new NFAESEncryptor();
		}
		return instance;
	}
	
	/**
	 * The result takes the shorter input's length, and extra bytes of the longer input are
	 * ignored. For example, inputs of 32 and 40 bytes give 32 bytes.
	 */
	public byte[] XorCalculator(byte[] _inputA, byte[] _inputB) {
		int inputLen = (_inputA.length > _inputB.length ? _inputB.length : _inputA.length);
		byte[] nbyRet = new byte[inputLen];
		
		for(int i = 0; i < _inputA.length && i < _inputB.length; i++) {
			nbyRet[i] = (byte) (_inputA[i] ^ _inputB[i]);
		}
		
		return nbyRet;
	}
	
	/**
	 * The result takes the longer input's length, but only the overlapping prefix is computed and
	 * the tail stays zero. For example, inputs of 4 and 6 bytes give 6 bytes whose last two are 0.
	 */
	public byte[] AndCalculator(byte[] _inputA, byte[] _inputB) {
		int inputLen = (_inputA.length < _inputB.length ? _inputB.length : _inputA.length);
		
		byte[] nbyRet = new byte[inputLen];
		
		for(int i = 0; i < _inputA.length && i < _inputB.length; i++) {
			nbyRet[i] = (byte) (_inputA[i] & _inputB[i]);
		}
		
		return nbyRet;
	}
	
	/**
	 * Sized like AndCalculator: positions past the shorter input stay zero.
	 */
	public byte[] OrCalculator(byte[] _inputA, byte[] _inputB) {
		int inputLen = (_inputA.length < _inputB.length ? _inputB.length : _inputA.length);
		
		byte[] nbyRet = new byte[inputLen];
		
		for(int i = 0; i < _inputA.length && i < _inputB.length; i++) {
			nbyRet[i] = (byte) (_inputA[i] | _inputB[i]);
		}
		
		return nbyRet;
	}
	
	public String generatorMD5(byte[] _seedData) {
		StringBuffer sb = null;
		MessageDigest byteMD5 = null;
		try {
			byteMD5 = MessageDigest.getInstance(decodeString(0, 1, 29).intern());
			byteMD5.update(_seedData);
			sb = new StringBuffer();
			byte[] _data = byteMD5.digest();
			// Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, with any
			// leading zero. For example, byte 0x0a formats as 10a, which becomes 0a.
			for (int i = 0; i < _data.length; i++) {
				sb.append(Integer.toString((_data[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/**
	 * Same as the byte[] overload, but hashes the string's bytes in the platform default charset.
	 */
	public String generatorMD5(String _seed) {
		StringBuffer sb = null;
		MessageDigest byteMD5 = null;
		try {
			byteMD5 = MessageDigest.getInstance(decodeString(0, 1, 29).intern());
			byteMD5.update(_seed.getBytes());
			sb = new StringBuffer();
			byte[] _data = byteMD5.digest();
			for (int i = 0; i < _data.length; i++) {
				sb.append(Integer.toString((_data[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/**
	 * Cuts the first 72 characters into nine 8-character pieces and ignores the rest. An input
	 * shorter than 72 characters throws StringIndexOutOfBoundsException.
	 */
	public String[] splitPubKey(String _inputPubkey) {
		String[] nfilterRetValue = new String[9];
		String splitData = _inputPubkey;
		
		for(int i = 0; i < 9; i++) {			
			nfilterRetValue[i] = splitData.substring(0, 8);
			splitData = splitData.substring(8);
		}
		
		return nfilterRetValue;
	}
	
	/**
	 * Only indexes 0 to 7 are read. Pairs (0,1) and (2,3) are ANDed, (4,5) and (6,7) are ORed, and
	 * the result is (A AND B) XOR (C OR D). The ninth slice from splitPubKey is ignored. An array
	 * of length 7 indexes past its end, and one of length 6 or less leaves a tmp value null.
	 */
	public byte[] generatorNFilterSecretCode(String[] _inputSecretCode) {
		byte[] tmpA = null;
		byte[] tmpB = null;
		byte[] tmpC = null;
		byte[] tmpD = null;

		for (int i = 0; i < _inputSecretCode.length; i++) {
			switch (i) {
			case 0:
				tmpA = AndCalculator(_inputSecretCode[i].getBytes(),
						_inputSecretCode[i + 1].getBytes());
				break;
			case 2:
				tmpB = AndCalculator(_inputSecretCode[i].getBytes(),
						_inputSecretCode[i + 1].getBytes());
				break;
			case 4:
				tmpC = OrCalculator(_inputSecretCode[i].getBytes(),
						_inputSecretCode[i + 1].getBytes());
				break;
			case 6:
				tmpD = OrCalculator(_inputSecretCode[i].getBytes(),
						_inputSecretCode[i + 1].getBytes());
				break;
			}

		}

		byte[] nbyRet = XorCalculator(AndCalculator(tmpA, tmpB),
				OrCalculator(tmpC, tmpD));
		return nbyRet;
	}
	
	public String getAESKey(String _plainToken, String _pubkey) {
		String pubKeyMD5 = generatorMD5(_pubkey);
		
		// The digest is hex text, so XOR works on its ASCII characters, truncated to the shorter
		// of digest text and public key.
		byte[] xor1 = XorCalculator(pubKeyMD5.getBytes(), _pubkey.getBytes());
		
		String nfilterSecretCode = generatorMD5(generatorNFilterSecretCode(splitPubKey(_pubkey)));
		
		byte[] xor2 = XorCalculator(xor1, nfilterSecretCode.getBytes());
		
		byte[] retAesKey = XorCalculator(xor2, _plainToken.getBytes());

		return generatorMD5(retAesKey);
	}

	/**
	 * Two hex characters make one byte, and an odd trailing character is dropped: "abc" gives the
	 * single byte 0xab. Non-hex characters throw NumberFormatException.
	 */
	public byte[] hexToByteArray(String _hex) {
		byte[] ret = null;

		if (_hex == null || _hex.length() == 0) {
			return null;
		}

		ret = new byte[_hex.length() / 2];

		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer
					.parseInt(_hex.substring(i * 2, (i * 2) + 2), 16);
		}

		return ret;
	}
	
	public String byteArrayToHex(byte[] _byte) {
		if(_byte == null || _byte.length == 0) {
			return null;
		}
		StringBuffer strCreator = new StringBuffer(_byte.length *2);
		String strTemp = null;
		
		for(int i = 0; i < _byte.length; i++) {
			// Each byte contributes the last two characters of the decoded prefix followed by its
			// hex digits.
			strTemp = new StringBuilder(decodeString(0, 0, 0).intern()).append(Integer.toHexString(0xFF & _byte[i])).toString();
			strCreator.append(strTemp.substring(strTemp.length() - 2));
		}
		
		return strCreator.toString();
	}
	
	public String encrypt(byte[] _key, byte[] _input) throws Exception {
		
		// The same decodeString arguments supply both the key algorithm and the cipher
		// transformation, so encrypt and decrypt always agree.
		SecretKeySpec skeySpec = new SecretKeySpec(_key, decodeString(seed & 0x7, seed & 0x7, (seed & 0x7) | 0x10).intern());
		Cipher cipher = Cipher.getInstance(decodeString(seed & 0x7, seed & 0x7, (seed & 0x7) | 0x10).intern());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] nbyRet = cipher.doFinal(_input);
		
		// Overwrites the caller's plaintext array after encryption, so callers must not reuse it.
		// The key array is left as is.
		for(int i =0; i < _input.length; i++) {
			_input[i] = 0x0;
		}
		
		return byteArrayToHex(nbyRet);
	}
	
	public String decrypt(byte[] _key, byte[] _input) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(_key, decodeString(seed & 0x7, seed & 0x7, (seed & 0x7) | 0x10).intern());
		Cipher cipher = Cipher.getInstance(decodeString(seed & 0x7, seed & 0x7, (seed & 0x7) | 0x10).intern());
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Expects the input bytes to be hex text, as encrypt returns. The plaintext is rebuilt
		// with the default charset.
		byte[] nbyRet = cipher.doFinal(hexToByteArray(new String(_input)));

		return new String(nbyRet);
	}
	
	public void reset() {
		instance = null;
	}

	private static final byte encodedBytes[] = {
		34, 40, 69, 31, 9, 15, -4, -14
	};
	/**
	 * encrypt and decrypt use only the low three bits of seed to form their decodeString
	 * arguments.
	 */
	private static int seed = 169;

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int i, int j, int k) {
		byte byteData[] = encodedBytes;
		int length = j * 2 + 1;
		int value = k + 48;
		int index = i * 2 + 4;
		byte output[] = new byte[length];
		int last = length - 1;
		int pos = 0;
		int step;
		if(byteData == null) {
			step = index;
		} else {
			output[pos] = (byte)value;
			if(pos++ == last) {
				return new String(output, 0);
			}
			step = byteData[index];
		}
		for(;;) {
			value += -step;
			index++;
			output[pos] = (byte)value;
			if(pos++ == last) {
				return new String(output, 0);
			}
			step = byteData[index];
		}

	}
}
