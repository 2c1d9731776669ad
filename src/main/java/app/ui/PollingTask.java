/*
 * Polls the server in the background until a certificate export is reported complete, then opens
 * the completion screen. doInBackground posts the selected certificate name every five seconds, up
 * to 24 times. It stops early on cancellation, an empty reply, an interruption or the success
 * reply. onPostExecute acts only on STATUS_SUCCESS.
 */
package app.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.cursoradapter.R;

import java.util.HashMap;

public class PollingTask extends AsyncTask<String, Void, Integer> {
	public final CertExportFragment owner;

	public final int STATUS_SUCCESS = 0;
	public final int STATUS_NO_SESSION = -1;
	public final int STATUS_NETWORK_ERROR = -2;
	public final int STATUS_TIMEOUT = -3;
	public final int STATUS_CANCELLED = -4;

	private PollingTask(CertExportFragment owner) {
		super();
		this.owner = owner;
	}

	public PollingTask(CertExportFragment owner, CertExportTaskKey key) {
		this(owner);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if (integer == STATUS_SUCCESS) {
			Bundle newBundle = new Bundle();
			// The completion screen gets 771 in its bundle for export type 513, and 773 for any
			// other type.
			if (owner.exportType == 513) {
				newBundle.putInt(R.m(""), 771);
			} else {
				newBundle.putInt(androidx.print.R.m(""), 773);
			}
			owner.replaceFragment(CompleteFragment.class, newBundle, null, true);
		}
	}

	@Override
	public Integer doInBackground(String... urls) {
		String url = AppConfig4.getInstance().getDownloadUrl();

		if (url == null || url.length() == 0) {
			return STATUS_NO_SESSION;
		}

		// A relative download URL gets the configured server URL in front of it.
		if (!url.startsWith(R.m(""))) {
			url = AppConfig.serverUrl + url;
		}

		HttpClient2 httpClient = HttpClient2.getInstance();
		httpClient.setConfigText(AppConfig.getConfigText(false));
		httpClient.setDefaultMode(AppConfig.isDefaultMode());

		HashMap<String, String> params = new HashMap<>();
		params.put(androidx.print.R.m(""), R.m(""));
		params.put(androidx.print.R.m(""), R.m(""));
		params.put(androidx.print.R.m(""), owner.selectedCertName);

		int TIMEOUT_LIMIT = 24;
		// 24 rounds with a 5000 ms sleep each give about 120 seconds of polling before
		// STATUS_TIMEOUT is returned.
		for (int i = 0; i < TIMEOUT_LIMIT; i++) {
			try {
				Thread.sleep(5000);
				// Elapsed time for the log: the 14th round (i = 13) gives 70 s, which splits into
				// 1 minute and 10 seconds.
				int seconds = (i + 1) * 5;
				int minutes = seconds / 60;
				seconds -= minutes * 60;

				// This is checked only after each sleep, so cancel(false) takes effect within five
				// seconds. cancel(true) interrupts the sleep and returns STATUS_TIMEOUT instead.
				// In both cases onPostExecute is skipped.
				if (isCancelled()) {
					Logger2.logDebug(R.m(""));
					return STATUS_CANCELLED;
				}
				Logger2.logDebug(androidx.print.R.m("") + minutes + R.m("") + seconds + androidx.print.R.m(""));
				String rtn = httpClient.request(url, params, HttpClient2.HttpPostType.NORMAL, HttpClient2.CookieSyncType.NORMAL);
				if (rtn == null || rtn.trim().length() == 0) {
					return STATUS_NETWORK_ERROR;
				} else {
					rtn = rtn.replaceAll(R.m(""), "").trim();
					Logger2.logDebug(androidx.print.R.m("") + rtn + R.m(""));
					if (androidx.print.R.m("").equals(rtn)) {
						return STATUS_SUCCESS;
					}
				}
			} catch (InterruptedException e) {
				Logger2.logErrorTag(R.m("") + e.getMessage());
				return STATUS_TIMEOUT;
			}
		}


		return STATUS_TIMEOUT;
	}
}
