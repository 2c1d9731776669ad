/*
 * Logs the tapped view, then has the owning fragment's filter host navigate to its pending
 * destination.
 */
package app.ui;

import android.view.View;

import androidx.loader.R;

public class DefaultClickListener implements View.OnClickListener {
	public final BaseFragment host;

	public DefaultClickListener(BaseFragment owner)
	{
		host = owner;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		Logger2.logDebug(R.m(""));
		host.filterHost.navigateToPending();
	}
}
