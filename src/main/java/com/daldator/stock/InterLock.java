package com.daldator.stock;

import com.daldator.jni.DaldatorJni;

/**
 * Java face of the DaldatorJni native library. The library is loaded on the first call that needs it;
 * when it cannot be loaded every call answers null (nothing made), which the library's callers treat
 * as a failed step.
 */
public class InterLock {
	private static DaldatorJni jni = null;
	private static boolean unavailable = false;

	public InterLock() {
	}

	private static synchronized DaldatorJni jni() {
		if (jni == null && !unavailable) {
			try {
				jni = new DaldatorJni();
			} catch (LinkageError e) {
				unavailable = true;
			}
		}
		return jni;
	}

	public void CreateSession() {
		DaldatorJni j = jni();
		if (j != null) {
			j.jCreateSession();
		}
	}

	public void ReleaseSession() {
		DaldatorJni j = jni();
		if (j != null) {
			j.jReleaseSession();
		}
	}

	public byte[] CreateVerifyData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jCreateVerifyData(data) : null;
	}

	public byte[] GetEncryptData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jGetEncryptData(data) : null;
	}

	public byte[] GetDecryptData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jGetDecryptData(data) : null;
	}

	public byte[] GetEncSessionKey(byte[] data, int id) {
		DaldatorJni j = jni();
		return j != null ? j.jGetEncSessionKey(data, id) : null;
	}
}
