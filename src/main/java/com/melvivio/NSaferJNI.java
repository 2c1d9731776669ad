package com.melvivio;

/**
 * JNI bridge of NSafer. The native library is not part of this build: it is loaded on the first
 * native call, and when it cannot be loaded every call gives the value NSafer and its callers
 * treat as a failure (null data, an empty key pair, a negative status).
 */
public class NSaferJNI {

	private static final String LIBRARY = "NSaferJNI";

	/** Status reported while the library is not loaded. */
	private static final int STATUS_NO_LIBRARY = -1;

	private static Boolean loaded = null;

	private static synchronized boolean load() {
		if (loaded == null) {
			try {
				System.loadLibrary(LIBRARY);
				loaded = Boolean.TRUE;
			} catch (LinkageError e) {
				loaded = Boolean.FALSE;
			} catch (SecurityException e) {
				loaded = Boolean.FALSE;
			}
		}
		return loaded.booleanValue();
	}

	public byte[][] N_GenerateKeypair(int curve, int count) {
		return load() ? jGenerateKeypair(curve, count) : new byte[2][];
	}

	public int N_GetStatusCode() {
		return load() ? jGetStatusCode() : STATUS_NO_LIBRARY;
	}

	public byte[] N_DeriveKey(int curve, int count, byte[] key1, byte[] key2) {
		return load() ? jDeriveKey(curve, count, key1, key2) : null;
	}

	public byte[] N_Sign(int algorithm, byte[] message, byte[] key) {
		return load() ? jSign(algorithm, message, key) : null;
	}

	public int N_Verify(int algorithm, byte[] key, byte[] message, byte[] signature) {
		return load() ? jVerify(algorithm, key, message, signature) : STATUS_NO_LIBRARY;
	}

	public byte[] N_Encrypt(int algorithm, byte[] key, byte[] data) {
		return load() ? jEncrypt(algorithm, key, data) : null;
	}

	public byte[] N_Decrypt(int algorithm, byte[] key, byte[] data) {
		return load() ? jDecrypt(algorithm, key, data) : null;
	}

	public byte[] N_Base64Decode(String encoded) {
		return load() ? jBase64Decode(encoded) : null;
	}

	public String N_Base64Encode(byte[] data) {
		return load() ? jBase64Encode(data) : null;
	}

	public void N_FHexDump(byte[] data, String fileName, String label) {
		if (load()) {
			jFHexDump(data, fileName, label);
		}
	}

	public byte[] N_GenPermutation(byte[] key, int size) {
		return load() ? jGenPermutation(key, size) : null;
	}

	public byte[] N_GenRandFromSeed(byte[] seed, int size) {
		return load() ? jGenRandFromSeed(seed, size) : null;
	}

	public byte[] N_GenPadString(byte[] seed, int seedToSign, int size) {
		return load() ? jGenPadString(seed, seedToSign, size) : null;
	}

	public byte[] N_GenKeyGapString(byte[] signedSeed, int seedToSign, int size) {
		return load() ? jGenKeyGapString(signedSeed, seedToSign, size) : null;
	}

	private native byte[][] jGenerateKeypair(int curve, int count);

	private native int jGetStatusCode();

	private native byte[] jDeriveKey(int curve, int count, byte[] key1, byte[] key2);

	private native byte[] jSign(int algorithm, byte[] message, byte[] key);

	private native int jVerify(int algorithm, byte[] key, byte[] message, byte[] signature);

	private native byte[] jEncrypt(int algorithm, byte[] key, byte[] data);

	private native byte[] jDecrypt(int algorithm, byte[] key, byte[] data);

	private native byte[] jBase64Decode(String encoded);

	private native String jBase64Encode(byte[] data);

	private native void jFHexDump(byte[] data, String fileName, String label);

	private native byte[] jGenPermutation(byte[] key, int size);

	private native byte[] jGenRandFromSeed(byte[] seed, int size);

	private native byte[] jGenPadString(byte[] seed, int seedToSign, int size);

	private native byte[] jGenKeyGapString(byte[] signedSeed, int seedToSign, int size);
}
