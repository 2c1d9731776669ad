/*
 * Logs the tapped view and a debug line, then asks the owning fragment's filter host to navigate
 * to its pending destination.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.fpms.utils.JsAction;

public class JsActionClickListener implements View.OnClickListener {
	public final BaseFragment host;

	public JsActionClickListener(BaseFragment owner)
	{
		host = owner;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		Logger2.logDebug(JsAction.decodeString(""));
		host.filterHost.navigateToPending();
	}
}
