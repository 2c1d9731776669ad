package com.tl.uic.util;

import android.util.Log;

public final class LogInternal {

	private LogInternal() {
	}

	// Reports an exception raised inside the capture code to the Android log
	public static void logException(Exception e, String message) {
		Log.w("Tealeaf", String.valueOf(message), e);
	}
}
