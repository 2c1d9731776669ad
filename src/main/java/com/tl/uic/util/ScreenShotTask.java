package com.tl.uic.util;

import android.os.AsyncTask;
import android.view.View;

import com.tl.uic.Tealeaf;

// Takes the snapshot of a laid-out screen for the session; only while capture is enabled
public class ScreenShotTask extends AsyncTask<Void, Void, Boolean> {
	private final View view;
	private final String screenName;
	private final String logicalPageName;
	private final String activityName;
	private final int delayMS;

	public ScreenShotTask(View view, String screenName, String logicalPageName, String activityName, int delayMS) {
		this.view = view;
		this.screenName = screenName;
		this.logicalPageName = logicalPageName;
		this.activityName = activityName;
		this.delayMS = delayMS;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!Tealeaf.isEnabled() || view == null) {
			return false;
		}
		return Tealeaf.logEvent(view, screenName);
	}
}
