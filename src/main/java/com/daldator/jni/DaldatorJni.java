/*
 * Declares the Java side of the DaldatorJni native library, which is loaded once when the class is
 * first initialized. Each method is an instance-level native binding, so the Java code does no
 * work of its own: every argument goes straight to native code, and every result comes straight
 * back from it.
 */
package com.daldator.jni;

/**
 * PKI Java Native Interface
 */

public class DaldatorJni {

	static {
		// If the library cannot be found or linked, this throws UnsatisfiedLinkError and class
		// initialization fails, so none of the native methods below can be called.
		System.loadLibrary("DaldatorJni");
	}
	
	/**
	 * Every method here is implemented in the DaldatorJni native library, which defines what the
	 * arguments and return values mean.
	 */
	public native int jdecrypt(byte arg[]);

	public native int jsetPublicKey(byte[] arg0);

	public native String jGetUser(byte[] arg0);

	public native String jGetOrg(byte[] arg0);

	public native String jGetSubjectName(byte[] arg0);

	public native byte[] jGetCert(byte[] arg0);

	public native String jGetPolicyOID(byte[] arg0);

	public native String jGetOrgName(byte[] arg0);

	public native String jGetKeyUsage(byte[] arg0);

	public native byte[] jGetCertInfo(byte[] arg0);

	/**
	 * The int is passed to native code unchanged; what each value selects is decided there.
	 */
	public native byte[] jdoubleEncNDec(byte[] arg, int flag);

	public native byte[] jgetPrivateKey();

	public native byte[] jmakeSessionKey(byte[] arg);

	public native byte[] jgetCertificate();

	public native byte[] jencrypt(byte[] arg, byte[] key);

	public native String jmakeSecurityKey(byte[] arg);

	public native byte[] jCreateSession();

	public native byte[] jReleaseSession();

	public native byte[] jDaldatorResponse(byte[] arg, int verify_no);

	public native byte[] jCreateVerifyData(byte[] arg);

	/** Encryption API's **/
	public native void jCreateCertExchangeSession();

	public native void jCloseCertExchangeSession();

	public native byte[] jSendIndKey();

	public native byte[] jSendEncryptedData(byte[] arg, int count);

	public native byte[] jGetEncryptData(byte[] arg);

	public native byte[] jCertInfo(byte[] arg);

	/**
	 * Each byte array is paired with an explicit length argument instead of relying on the array's
	 * own length, so callers must keep each pair consistent.
	 */
	public native byte[] jCertChange(byte[] arg_recvd, int data_Length,
			byte[] arg_toSend, int len_toSend);

	public native byte[] jSendDecryptedData(byte[] arg, int count);

	public native byte[] jGetDecryptData(byte[] arg);

	public native byte[] jGetEncSessionKey(byte[] arg, int arg1);

	/**
	 * Same shape as jCertChange: a received buffer and its length, then an outgoing buffer and its
	 * length.
	 */
	public native byte[] jCertResponse(byte[] arg_recvd, int data_Length,
			byte[] arg_toRespond, int len_toRespond);

}
