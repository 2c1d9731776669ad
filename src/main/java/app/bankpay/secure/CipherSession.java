/*
 * Wraps one native crypto context identified by a handle, where -1 means not open. open() must run
 * first: it stores the handle from the native init and fails if that handle is -1. Every other
 * operation except parseRsaPublicKey checks the handle, makes one native call, then reads the
 * library's last error code and throws CryptoException with that code and message when it is
 * non-zero. close() finishes the context and resets the handle, so later calls throw until open()
 * runs again.
 */
package app.bankpay.secure;

import app.ui.StringDecoder;

import com.yessign.smart.jni.common.nativeCall;

import java.math.BigInteger;
import java.security.spec.RSAPublicKeySpec;

public class CipherSession {

	/**
	 * -1 is the closed sentinel shared by open, checkOpen and close.
	 */
	private long handle = -1;
	private nativeCall nativeLib = new nativeCall();
	
	public byte[] getSessionKey() throws CryptoException {
		checkOpen();
		// Errors are read from the library object after the call, so the key is returned only when
		// the code is zero.
		byte[] key = this.nativeLib.getSessionKey(this.handle);
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
		return key;
	}

	/**
	 * Skips the open check and passes the handle as is; the native decoder must return exactly two
	 * parts, modulus then exponent, each read by new BigInteger(byte[]) as big-endian two's
	 * complement.
	 */
	public RSAPublicKeySpec parseRsaPublicKey(String pem)
			throws CryptoException {
		byte[][] parts = this.nativeLib.decodeRSAPublicKeyPem(this.handle,
				pem);
		if ((this.nativeLib.getErrCode() != 0) || (parts.length != 2)) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
		BigInteger modulus = new BigInteger(parts[0]);
		BigInteger exponent = new BigInteger(parts[1]);
		return new RSAPublicKeySpec(modulus, exponent);
	}


	public void close() throws CryptoException {
		checkOpen();
		this.nativeLib.finish(this.handle);
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
		// Reset only after the native finish reports success; on error the handle stays set.
		this.handle = -1L;
	}

	public byte[] encrypt(byte[] data) throws CryptoException {
		checkOpen();
		byte[] result = this.nativeLib.encrypt(this.handle, data);
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
		return result;
	}


	public byte[] envelop(byte[] data) throws CryptoException {
		checkOpen();
		byte[] result = this.nativeLib.envelop(this.handle,
				data);

		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}

		return result;
	}


	public byte[] decrypt(byte[] data) throws CryptoException {
		checkOpen();
		byte[] result = this.nativeLib.decrypt(this.handle, data);
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
		return result;
	}


	// DER-encoded certificates start with 0x30; anything else is passed as PEM
	public void setRecipientCert(byte[] data) throws CryptoException {
		checkOpen();
		// An empty array throws ArrayIndexOutOfBoundsException here, before any native call.
		if (data[0] == 48) {
			this.nativeLib.putRecipientCert(this.handle, data);
		} else {
			this.nativeLib.putRecipientPem(this.handle, data);
		}
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
	}


	public byte[] decryptMac(byte[] data) throws CryptoException {
		checkOpen();
		byte[] result = this.nativeLib.decryptMac(this.handle,
				data);

		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}

		return result;
	}


	public void setSessionKey(byte[] data) throws CryptoException {
		checkOpen();
		this.nativeLib.putSessionKey(this.handle, data);

		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
	}


	public byte[] encryptMac(byte[] data) throws CryptoException {
		checkOpen();
		byte[] result = this.nativeLib.encryptMac(this.handle,
				data);

		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}

		return result;
	}


	public void setConfig(String config) throws CryptoException {
		checkOpen();
		this.nativeLib.setConfigInfo(this.handle, config);
		if (this.nativeLib.getErrCode() != 0) {
			throw new CryptoException(this.nativeLib.getErrCode(),
					this.nativeLib.getErrMsg());
		}
	}


	public void open() throws CryptoException {
		this.handle = this.nativeLib.init();
		checkOpen();
	}


	private void checkOpen() throws CryptoException {
		if (this.handle == -1L) {
			throw new CryptoException(StringDecoder.decode(""));
		}
	}
	
	
	// Walks from the end, XOR-ing characters alternately with 0x72 and 0x68
	public static String xorDecode(String param) {
		char chars[] = new char[param.length()];

		// The key depends on position from the end: for length 4, indices 3 and 1 use 0x72 and
		// indices 2 and 0 use 0x68; for length 3, indices 2 and 0 use 0x72 and index 1 uses 0x68.
		for (int i = (param.length() - 1); i >= 0; i--) {
			chars[i] = (char) (param.charAt(i) ^ 0x72);
			if (--i < 0) {
				break;
			}
			chars[i] = (char) (param.charAt(i) ^ 0x68);
		}

		return new String(chars);
	}

	
}
