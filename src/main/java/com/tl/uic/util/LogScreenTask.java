package com.tl.uic.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.tl.uic.Tealeaf;

// Logs the layout of the activity's screen for the session once the delay has passed
public class LogScreenTask extends AsyncTask<Void, Void, Boolean> {
	private final String sessionId;
	private final Activity activity;
	private final String logicalPageName;
	private final int delayMS;

	public LogScreenTask(String sessionId, Activity activity, String logicalPageName, int delayMS) {
		this.sessionId = sessionId;
		this.activity = activity;
		this.logicalPageName = logicalPageName;
		this.delayMS = delayMS;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!Tealeaf.isEnabled() || sessionId == null || !sessionId.equals(Tealeaf.getCurrentSessionId())) {
			return false;
		}
		return Tealeaf.logScreenLayout(activity, logicalPageName, delayMS);
	}
}
