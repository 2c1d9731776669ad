/*
 * Encrypts and decrypts byte arrays with Triple DES in CBC mode, with the cipher's own padding
 * turned off. When a length is not a multiple of 8, the code pads it itself: one 0x80 byte, then
 * zeros to the end of the block. Every public method builds a fresh Cipher from the default
 * provider. If that fails, it uses the first installed provider that accepts both the
 * transformation and the key. The Sha1 and Sha256 variants append an 8-byte tag over ciphertext
 * plus unpadded plaintext, which the matching decrypt methods check through removePadding and
 * tagMatches. Overloads without an IV use the shared defaultIv, and any failure prints the stack
 * trace and returns null.
 */
package com.alnolia.crypto.des;

import com.alnolia.util.HexCodec;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES CBC over NO_PADDING <br/>
 * If input data Length is not multiple of 8, then padded with one 0x80 byte followed by zero bytes.
 */
public class TripleDesCodec {
	/**
	 * Block length in bytes; the padding unit, the IV length and the appended tag length all equal
	 * this value.
	 */
	final static int BLOCK_SIZE = 8;
	private final static byte ZERO_BYTE = 0;
	
	/**
	 * Encrypts a fixed sample with the default IV through encrypt and prints the ciphertext as
	 * hex.
	 */
	public static void main(String[] args) {
		byte[] input = HexCodec.decode("CEAD68FAB9EC219A51C672B6CD11359A3");
		byte[] key = HexCodec.decode("E9AD98E5E47FD73ED59D99D31E01A89DC25D8ED84824A98B");
		byte[] data = TripleDesCodec.encrypt(input, key);
		
		System.out.println(HexCodec.encode(data));
	}
	
	/**
	 * Strips trailing zeros, at most fillSize - 1 of them, plus the 0x80 byte before them. It
	 * returns the same array object when no marker is found, which the decrypt methods test by
	 * reference.
	 */
	private static byte[] removePadding(byte[] data, int fillSize) {
		int ZERO_COUNT = fillSize - 1;
		
		int zeroCount = 0;
		// With fillSize 8, at most 7 zeros are scanned. Example: a 16-byte block ending 0x41 0x80
		// followed by six zeros gives zeroCount 6, and the marker sits at index 9.
		while (zeroCount < ZERO_COUNT && data[data.length - 1 - zeroCount] == ZERO_BYTE) {
			zeroCount++;
		}
		
		if (data.length > zeroCount) {
			// ZERO_BYTE - 0x80 is the int -128, which equals the byte 0x80 after sign extension.
			// In the example above, 9 bytes are kept, up to and including the 0x41.
			if (data[data.length - 1 - zeroCount] == ZERO_BYTE - 0x80) {
				byte[] trimmed = new byte[data.length - zeroCount - 1];
				System.arraycopy(data, 0, trimmed, 0, trimmed.length);
				return trimmed;
			}
		}
		
		return data;
	}
	
	/**
	 * Rebuilds the seed in the same order the encrypt methods use, ciphertext first and plaintext
	 * second. It compares the digest's first 8 bytes with the last 8 bytes of data.
	 */
	private static boolean tagMatches(String algorithm, byte[] data, byte[] encData, byte[] plainData) throws Exception {
		byte[] seed = new byte[encData.length + plainData.length];
		System.arraycopy(encData, 0, seed, 0, encData.length);
		System.arraycopy(plainData, 0, seed, encData.length, plainData.length);
		
		byte[] hash = MessageDigest.getInstance(algorithm).digest(seed);
		// Only BLOCK_SIZE bytes of the digest are compared, because only that many were appended
		// at encryption.
		for (int i = 0; i < BLOCK_SIZE; i++) {
			if (data[data.length - BLOCK_SIZE + i] != hash[i])
				return false;
		}
		return true;
	}
	
	/**
	 * Eight zero bytes, shared by every overload that takes no IV.
	 */
	private static byte[] defaultIv = new byte[BLOCK_SIZE];
	
	public static byte[] encrypt(byte[] dstData, byte[] key) {
		try {
			// Padding data if not multiple of 8 bytes
			int padSize = dstData.length % BLOCK_SIZE;
			// Example: 13 bytes give padSize 5, so 3 bytes (0x80, 0, 0) are added, making 16.
			// Lengths already a multiple of 8, including zero, are left unpadded.
			if (padSize != 0) {
				byte[] paddedData = new byte[dstData.length + (BLOCK_SIZE - padSize)];
				System.arraycopy(dstData, 0, paddedData, 0, dstData.length);
				for (int i = 0; i < (BLOCK_SIZE - padSize); i++) {
					if (i == 0) {
						// Add one Byte of 80
						paddedData[dstData.length + i] = (byte) 0x80;
					} else {
						paddedData[dstData.length + i] = 0;
					}
				}
				dstData = paddedData;
			}
			
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            // The default provider is tried first. On any failure, the loop below keeps the first
            // provider whose getInstance and init both succeed.
            try {
            	cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(defaultIv));
                
            } catch (Exception e) {
            	// If no provider succeeds, cipher is left null or uninitialised. doFinal then
            	// throws, and the outer catch turns that into a null return.
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(defaultIv));
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            // NoPadding requires a whole number of blocks, which the padding step above
            // guarantees.
            byte[] encryptedData = cipher.doFinal(dstData);
            return encryptedData;
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	/**
	 * Returns the ciphertext followed by the first 8 bytes of SHA-256 over ciphertext plus the
	 * original input. Unlike encrypt, it keeps dstData unpadded so the tag is computed over the
	 * caller's exact bytes.
	 */
	public static byte[] encryptWithSha256(byte[] dstData, byte[] key, byte[] iv) {
		try {
			// Padding data if not multiple of 8 bytes
			byte[] paddedData = dstData;
			int padSize = dstData.length % BLOCK_SIZE;
			if (padSize != 0) {
				paddedData = new byte[dstData.length + (BLOCK_SIZE - padSize)];
				System.arraycopy(dstData, 0, paddedData, 0, dstData.length);
				for (int i = 0; i < (BLOCK_SIZE - padSize); i++) {
					if (i == 0) {
						// Add one Byte of 80
						paddedData[dstData.length + i] = (byte) 0x80;
					} else {
						paddedData[dstData.length + i] = 0;
					}
				}
			}
			
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            try {
            	cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(iv));
                
            } catch (Exception e) {
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(iv));
	                    
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            byte[] encryptedData = cipher.doFinal(paddedData);
            // The seed uses dstData, not paddedData. Example: 13 input bytes give 16 ciphertext
            // bytes and a 29-byte seed.
            byte[] seed = new byte[dstData.length + encryptedData.length];
            System.arraycopy(encryptedData, 0, seed, 0, encryptedData.length);
            System.arraycopy(dstData, 0, seed, encryptedData.length, dstData.length);
            
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed);
            // Layout is ciphertext then tag. The 16-byte example yields a 24-byte result.
            byte[] result = new byte[encryptedData.length + BLOCK_SIZE];
            System.arraycopy(encryptedData, 0, result, 0, encryptedData.length);
            System.arraycopy(hash, 0, result, encryptedData.length, BLOCK_SIZE);
            
            return result;
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	/**
	 * Same as encryptWithSha256 with the shared defaultIv.
	 */
	public static byte[] encryptWithSha256DefaultIv(byte[] dstData, byte[] key) {
		return encryptWithSha256(dstData, key, defaultIv);
	}
	
	/**
	 * Identical to encryptWithSha256 except that the tag comes from SHA-1.
	 */
	public static byte[] encryptWithSha1(byte[] dstData, byte[] key, byte[] iv) {
		try {
			// Padding data if not multiple of 8 bytes
			byte[] paddedData = dstData;
			int padSize = dstData.length % BLOCK_SIZE;
			if (padSize != 0) {
				paddedData = new byte[dstData.length + (BLOCK_SIZE - padSize)];
				System.arraycopy(dstData, 0, paddedData, 0, dstData.length);
				for (int i = 0; i < (BLOCK_SIZE - padSize); i++) {
					if (i == 0) {
						// Add one Byte of 80
						paddedData[dstData.length + i] = (byte) 0x80;
					} else {
						paddedData[dstData.length + i] = 0;
					}
				}
			}
			
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            try {
            	cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(iv));
                
            } catch (Exception e) {
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(iv));
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            byte[] encryptedData = cipher.doFinal(paddedData);
            byte[] seed = new byte[dstData.length + encryptedData.length];
            System.arraycopy(encryptedData, 0, seed, 0, encryptedData.length);
            System.arraycopy(dstData, 0, seed, encryptedData.length, dstData.length);
            
            // Only the first 8 of the digest's 20 bytes are kept as the tag.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(seed);
            byte[] result = new byte[encryptedData.length + BLOCK_SIZE];
            System.arraycopy(encryptedData, 0, result, 0, encryptedData.length);
            System.arraycopy(hash, 0, result, encryptedData.length, BLOCK_SIZE);
            
            return result;
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	/**
	 * Same as encryptWithSha1 with the shared defaultIv.
	 */
	public static byte[] encryptWithSha1DefaultIv(byte[] dstData, byte[] key) {
		return encryptWithSha1(dstData, key, defaultIv);
	}
	
	/**
	 * Splits off the last 8 bytes as the tag, decrypts the rest, and returns the plaintext only
	 * when the recomputed tag matches. A mismatch returns null.
	 */
	public static byte[] decryptWithSha256(byte[] data, byte[] key, byte[] iv) {
		try {
			// Input shorter than 8 bytes makes this length negative. The exception is caught and
			// null is returned.
			byte[] encData = new byte[data.length - BLOCK_SIZE];
			System.arraycopy(data, 0, encData, 0, encData.length);
			
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            try {
                cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
            } catch (Exception e) {
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            
            // encData must be a multiple of 8 bytes. Otherwise doFinal throws and the method
            // returns null.
            byte[] decryptedData = cipher.doFinal(encData);
            
            // Padding cannot be told apart from data that happens to end in 0x80 followed by
            // zeros, so both readings are checked against the tag.
            byte[] plainData = removePadding(decryptedData, BLOCK_SIZE);
            // Data a multiple of 8 long is not padded, so if the stripped data misses the tag, the whole data is tried.
            if (tagMatches("SHA-256", data, encData, plainData))
            	return plainData;
            // The reference test skips a second identical digest when removePadding stripped
            // nothing.
            if (plainData != decryptedData && tagMatches("SHA-256", data, encData, decryptedData))
            	return decryptedData;
            return null;
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	/**
	 * Same as decryptWithSha256, with the tag recomputed using SHA-1.
	 */
	public static byte[] decryptWithSha1(byte[] data, byte[] key, byte[] iv) {
		try {
			byte[] encData = new byte[data.length - BLOCK_SIZE];
			System.arraycopy(data, 0, encData, 0, encData.length);
			
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            try {
                cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
            } catch (Exception e) {
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            
            byte[] decryptedData = cipher.doFinal(encData);
            
            byte[] plainData = removePadding(decryptedData, BLOCK_SIZE);
            // Data a multiple of 8 long is not padded, so if the stripped data misses the tag, the whole data is tried.
            if (tagMatches("SHA-1", data, encData, plainData))
            	return plainData;
            if (plainData != decryptedData && tagMatches("SHA-1", data, encData, decryptedData))
            	return decryptedData;
            return null;
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	
	/**
	 * Decrypts with the shared defaultIv, matching what encrypt uses.
	 */
	public static byte[] decrypt(byte[] data, byte[] key) {
		return decrypt(data, key, defaultIv);
	}
	
	/**
	 * Decrypts a SHA-256-tagged message made with the shared defaultIv.
	 */
	public static byte[] decryptWithSha256DefaultIv(byte[] data, byte[] key) {
		return decryptWithSha256(data, key, defaultIv);
	}
	
	/**
	 * Decrypts untagged ciphertext and strips any trailing 0x80-and-zeros pattern. An unpadded
	 * plaintext whose last block ends that way is trimmed too, since there is no tag to decide.
	 */
	public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
		try {
			SecretKey desKey = new SecretKeySpec(key, "DESede");
			Cipher cipher = null;
            try {
                cipher =  Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
            } catch (Exception e) {
            	for (Provider p : Security.getProviders()) {
            		try {
                		cipher =  Cipher.getInstance("DESede/CBC/NoPadding", p);
	                    cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(iv));
                		break;
                	} catch (Exception e1) {
                	}
                }
            }
            
            // The data length must be a multiple of 8, or doFinal throws and null is returned.
            byte[] decryptedData = cipher.doFinal(data);
            return removePadding(decryptedData, BLOCK_SIZE);
		} catch (Exception e) {
            e.printStackTrace();
        }
        
		return null;
	}
	
	/**
	 * Decrypts a SHA-1-tagged message made with the shared defaultIv.
	 */
	public static byte[] decryptWithSha1DefaultIv(byte[] data, byte[] key) {
		return decryptWithSha1(data, key, defaultIv);
	}
}
