package com.tl.uic.util;

import android.os.AsyncTask;

public final class CustomAsyncTaskCompatUtil {

	private CustomAsyncTaskCompatUtil() {
	}

	// Runs the task on the shared thread pool, so capture tasks do not wait behind each other
	@SafeVarargs
	public static <P, G, R> AsyncTask<P, G, R> executeParallel(AsyncTask<P, G, R> task, P... params) {
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
