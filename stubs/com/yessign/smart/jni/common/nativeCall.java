package com.yessign.smart.jni.common;

/**
 * Stand-in for the yessign native crypto library's JNI entry (no native library is present):
 * every call fails the way the library reports an error, with getErrCode() != 0 and an error text,
 * and returns no handle (-1) or no data.
 */
public class nativeCall {
	private static final int ERR_NO_LIBRARY = -1;
	private static final String MSG_NO_LIBRARY = "native crypto library not available";

	private int errCode;
	private String errMsg = "";

	private void fail() {
		errCode = ERR_NO_LIBRARY;
		errMsg = MSG_NO_LIBRARY;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public long init() {
		fail();
		return -1L;
	}

	public void finish(long handle) {
		fail();
	}

	public byte[] getSessionKey(long handle) {
		fail();
		return null;
	}

	public void putSessionKey(long handle, byte[] key) {
		fail();
	}

	public byte[] encrypt(long handle, byte[] data) {
		fail();
		return null;
	}

	public byte[] decrypt(long handle, byte[] data) {
		fail();
		return null;
	}

	public byte[] envelop(long handle, byte[] data) {
		fail();
		return null;
	}

	public byte[] encryptMac(long handle, byte[] data) {
		fail();
		return null;
	}

	public byte[] decryptMac(long handle, byte[] data) {
		fail();
		return null;
	}

	public void putRecipientCert(long handle, byte[] cert) {
		fail();
	}

	public void putRecipientPem(long handle, byte[] pem) {
		fail();
	}

	public void setConfigInfo(long handle, String config) {
		fail();
	}

	public byte[][] decodeRSAPublicKeyPem(long handle, String pem) {
		fail();
		return null;
	}
}
