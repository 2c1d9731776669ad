package com.daldator.stock;

import com.daldator.jni.DaldatorJni;
import com.daldator.jni.DaldatorJniStandIn;

/**
 * Java face of the DaldatorJni native library. The library is loaded on the first call that needs it;
 * when it cannot be loaded (as here) each call goes to its stand-in, DaldatorJniStandIn.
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
		} else {
			DaldatorJniStandIn.jCreateSession();
		}
	}

	public void ReleaseSession() {
		DaldatorJni j = jni();
		if (j != null) {
			j.jReleaseSession();
		} else {
			DaldatorJniStandIn.jReleaseSession();
		}
	}

	public byte[] CreateVerifyData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jCreateVerifyData(data) : DaldatorJniStandIn.jCreateVerifyData(data);
	}

	public byte[] GetEncryptData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jGetEncryptData(data) : DaldatorJniStandIn.jGetEncryptData(data);
	}

	public byte[] GetDecryptData(byte[] data) {
		DaldatorJni j = jni();
		return j != null ? j.jGetDecryptData(data) : DaldatorJniStandIn.jGetDecryptData(data);
	}

	public byte[] GetEncSessionKey(byte[] data, int id) {
		DaldatorJni j = jni();
		return j != null ? j.jGetEncSessionKey(data, id) : DaldatorJniStandIn.jGetEncSessionKey(data, id);
	}
}
