package com.melvivio.nfilter.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the key server's document for NFAsyncTask. The timeout applies to connecting and to
 * reading.
 */
public class HttpConnection {

	private int timeout = 0;

	public HttpConnection() {
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * A reply other than 200 is an IOException, which NFAsyncTask reports as no key.
	 */
	public InputStream getInputStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		connection.setDoInput(true);

		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException(String.valueOf(code));
		}
		return connection.getInputStream();
	}
}
