/*
 * Receives broadcasts for a push popup activity. It closes the activity when the action matches
 * the first compared key and only logs for the second.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.R;
import com.syneno.smart.ui.fpms.popup.PushPopupActivity;

public class PushPopupReceiver extends BroadcastReceiver {
	public static final String ACTION_STRING = R.m("");
	public static final String EXTRA_STRING = me.dm7.barcodescanner.core.R.m("");

	public final PushPopupActivity activity;

	public PushPopupReceiver(PushPopupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the first matching branch runs, and an action that matches neither key is ignored.
		if (intent.getAction().equals(R.m(""))) {
			CertLogger.logDebug(me.dm7.barcodescanner.core.R.m(""));
			activity.finish();
		} else if (intent.getAction().equals(R.m(""))) {
			CertLogger.logDebug(me.dm7.barcodescanner.core.R.m(""));
		}
	}
}
