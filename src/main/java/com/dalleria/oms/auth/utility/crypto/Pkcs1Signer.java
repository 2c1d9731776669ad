/*
 * Produces PKCS#1 signatures through native routines in KSNative. Each method reads an envelope
 * file whose path is alg plus a fixed suffix, parses it with the caller's random bytes, and turns
 * it into a block that goes to the native signer with the data. if_mb_64 selects the WithHash
 * variant of each routine. The native output goes into a 512-byte scratch buffer and the first
 * siglen bytes are returned; signToString Base64-encodes signPkcs1's result.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.sdk.util.StringDecoder;

/*
 * PKCS#1 signing through the native KSNative library.
 */
public class Pkcs1Signer {

	public static byte[] signPkcs1(byte[] data, String alg, byte[] rnd,
			int siglen, boolean if_mb_64) throws Exception {
		int lengthErr = 0;
		byte[] env = ByteCodec.readFile(alg
				+ StringDecoder.decode(""));
		env = new CipherEnvelope().parseEnvelope(env, rnd)
				.buildRandomBlock();

		// siglen must not exceed this 512-byte buffer, otherwise the arraycopy below throws an
		// index exception.
		byte signature1[] = new byte[512];
		if (if_mb_64)
			lengthErr = KSNative.nativePkcs1SignWithHash(signature1, data, data.length,
					env, env.length, siglen);
		else
			lengthErr = KSNative.nativePkcs1Sign(signature1, data, data.length, env,
					env.length, siglen);

		// A negative native return value is an error, and its code is appended to the exception
		// message.
		if (lengthErr < 0) {
			throw new Exception(PacketSocket.unscramble("")
					+ lengthErr);
		}
		CryptoLog.debug(StringDecoder.decode(""));
		byte[] signature = new byte[siglen];
		System.arraycopy(signature1, 0, signature, 0, siglen);
		return signature;
	}

	/**
	 * Same flow as signPkcs1, but it calls the Other native routines, takes its file suffix from a
	 * different decoder and writes no debug line.
	 */
	public static byte[] signPkcs1Other(byte[] data, String alg, byte[] rnd,
			int siglen, boolean if_mb_64) throws Exception {
		int lengthErr = 0;
		byte[] env = ByteCodec.readFile(alg
				+ PacketSocket.unscramble(""));
		env = new CipherEnvelope().parseEnvelope(env, rnd)
				.buildRandomBlock();

		byte signature1[] = new byte[512];
		if (if_mb_64)
			lengthErr = KSNative.nativePkcs1SignOtherWithHash(signature1, data,
					data.length, env, env.length, siglen);
		else
			lengthErr = KSNative.nativePkcs1SignOther(signature1, data, data.length, env,
					env.length, siglen);

		if (lengthErr < 0) {
			throw new Exception(StringDecoder.decode("")
					+ lengthErr);
		}
		byte[] signature = new byte[siglen];
		System.arraycopy(signature1, 0, signature, 0, siglen);
		return signature;
	}

	public static String signToString(byte[] data, String alg, byte[] rnd,
			int len, boolean if_mb_64) throws Exception {
		String pkcsStr = null;
		byte[] sign = signPkcs1(data, alg, rnd, len, if_mb_64);

		// The Base64 bytes are turned into a String using the platform default charset.
		byte[] pkcsByte = Base64Util.encode(sign);
		pkcsStr = new String(pkcsByte);

		return pkcsStr;
	}
}
