package com.tl.uic.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.tl.uic.Tealeaf;

// Logs the screen of a dialog shown over the activity for the session
public class DialogLogScreenTask extends AsyncTask<Void, Void, Boolean> {
	private final Activity activity;
	private final String logicalPageName;
	private final Dialog dialog;
	private final String sessionId;

	public DialogLogScreenTask(Activity activity, String logicalPageName, Dialog dialog, String sessionId) {
		this.activity = activity;
		this.logicalPageName = logicalPageName;
		this.dialog = dialog;
		this.sessionId = sessionId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!Tealeaf.isEnabled() || dialog == null || sessionId == null || !sessionId.equals(Tealeaf.getCurrentSessionId())) {
			return false;
		}
		return Tealeaf.logScreenLayout(activity, logicalPageName, 0);
	}
}
