/*
 * Receives an external launch, picks launch data out of the incoming intent and passes it on to
 * the app's real entry screen, then closes itself without animation. Data arrives in one of three
 * ways: intent extras when the data string contains the configured scheme and host, a single named
 * string extra, or query parameters of the intent URI. The target is IntroActivity when
 * AppConfig.firstRun is false, and otherwise TabletMainActivity or MainActivity depending on
 * AppConfig.showDialog. Only values that came out non-null are copied onto the forwarding intent.
 */
package com.syneno.smart.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syneno.smart.ui.comm.BaseActivity;
import com.syneno.smart.ui.main.IntroActivity;
import com.syneno.smart.ui.main.MainActivity;
import com.syneno.smart.ui.main.TabletMainActivity;
import com.dalleria.oms.R;

import kr.co.soluvis.seedcipher.Crypto;

import app.ui.AppConfig;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.ShowToastRunnable;

public class ExternCallActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Logger2.logDebug(getClass().getSimpleName() + R.m(""));

		Intent intent = getIntent();
		// Every path below assigns it before the flags are added at the end of onCreate.
		Intent elfIntent = null;

		String eventDataCode = null;
		String eventMsg = null;
		String eventTrCode = null;

		String eventValue = null;
		String eventCbMsg = null;

		if(intent != null)
		{
			Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m(""));
			// Scheme and host come from string resources; the match below is a substring test
			// against the whole data string.
			String schemeHost = getString(com.syneno.csb.R.string.nfs_scheme) + R.m("") + getString(com.syneno.csb.R.string.nfs_host);
			String dataString = intent.getDataString();
			String FORWARD_ACTIVITY = null;

			Logger2.logDebug(androidx.gridlayout.R.m("") + schemeHost + R.m(""));

			if(dataString != null && dataString.contains(schemeHost))
			{
				Crypto crypto = new Crypto();
				crypto.setKey(androidx.gridlayout.R.m(""));

				Bundle extrasBundle = intent.getExtras();
				// A missing extras bundle becomes Bundle.EMPTY, so the three lookups return null
				// instead of failing.
				if (extrasBundle == null)
					extrasBundle = Bundle.EMPTY;
				eventMsg = extrasBundle.getString(R.m(""));
				eventTrCode = extrasBundle.getString(androidx.gridlayout.R.m(""));
				eventDataCode = extrasBundle.getString(R.m(""));

				Logger2.logInfo(androidx.gridlayout.R.m("") + eventMsg + R.m("") + eventTrCode + androidx.gridlayout.R.m("") + eventDataCode);

				if(!AppConfig.isDefaultMode())
					MainHandler.post(new ShowToastRunnable(this));
			}
			else if(intent.hasExtra(R.m("")))
			{
				Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m(""));
				eventValue = intent.getStringExtra(R.m(""));
				Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m("") + eventValue);
			}
			else
			{
				// Reached only when the data string does not contain the scheme and host and the
				// named extra is absent; a null URI leaves all values null.
				Uri uriData = getIntent().getData();
				if (uriData != null)
				{
					Logger2.logDebug(R.m("") + uriData.toString());
					FORWARD_ACTIVITY = uriData.getQueryParameter(androidx.gridlayout.R.m(""));
					eventCbMsg = uriData.getQueryParameter(R.m(""));
					Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m("") + FORWARD_ACTIVITY);
					Logger2.logDebug(getClass().getSimpleName() + R.m("") + eventCbMsg);

					// Whitespace is trimmed, but a value of only spaces becomes "" and is still
					// forwarded because it is non-null.
					FORWARD_ACTIVITY = (FORWARD_ACTIVITY != null) ? FORWARD_ACTIVITY.trim() : null;
					// An empty callback message, such as a parameter given with no value, is
					// turned into null so it is not forwarded.
					eventCbMsg = (eventCbMsg == null || eventCbMsg.length() == 0) ? null : eventCbMsg;
				}
			}

			// The choice of target screen does not depend on which branch above supplied the data.
			if (AppConfig.firstRun == false)
			{
				Logger2.logDebug(getClass().getSimpleName() + R.m(""));
				elfIntent = new Intent(ExternCallActivity.this, IntroActivity.class);
			}
			else
			{
				Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m(""));

				if (AppConfig.showDialog)
					elfIntent = new Intent(ExternCallActivity.this, TabletMainActivity.class);
				else
					elfIntent = new Intent(ExternCallActivity.this, MainActivity.class);
			}

			// Null values are skipped, so the target only receives extras that were actually
			// found.
			if(eventValue != null)
				elfIntent.putExtra(androidx.gridlayout.R.m(""), eventValue);

			if(FORWARD_ACTIVITY != null)
				elfIntent.putExtra(R.m(""), FORWARD_ACTIVITY);

			if(eventCbMsg != null)
				elfIntent.putExtra(androidx.gridlayout.R.m(""), eventCbMsg);

			if(eventMsg != null)
				elfIntent.putExtra(R.m(""), eventMsg);

			if(eventTrCode != null)
				elfIntent.putExtra(androidx.gridlayout.R.m(""), eventTrCode);

			if(eventDataCode != null)
				elfIntent.putExtra(R.m(""), eventDataCode);
		}
		else
		{
			// With no intent the target is IntroActivity with no extras attached.
			elfIntent = new Intent(ExternCallActivity.this, IntroActivity.class);
		}

		// CLEAR_TOP, then finish and a zero transition, so this activity does not stay in the back
		// stack and there is no visible switch.
		elfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(elfIntent);
		finish();
		overridePendingTransition(0, 0);
	}

	// Accessor for the context stored by the base activity
	public static Context getContext(ExternCallActivity activity)
	{
		// Reads the field set in BaseActivity.onCreate, so it is null for an instance that has not
		// been created yet.
		return activity.context;
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		// Only logs; the routing in onCreate is not run again for an intent delivered this way.
		Logger2.logDebug(getClass().getSimpleName() + androidx.gridlayout.R.m(""));
		super.onNewIntent(intent);
	}
}
