/*
 * Gives every subclassing activity the same lifecycle handling. On creation it turns the window
 * secure flag on or off from AppConfig.verified and keeps itself in context; on pause, resume,
 * destroy and each touch dispatch it forwards the event to Tealeaf when DeviceAuthHelper reports
 * Tealeaf active, always before the superclass call. Those Tealeaf calls are labelled with
 * getScreenName. getErrorMessage turns numeric auth error codes into display text through
 * getResourceString, and showToast posts messages through MainHandler only when isNetworkAvailable
 * returns true.
 */
package com.syneno.smart.ui.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.syneno.csb.R;
import com.tl.uic.Tealeaf;

import app.ui.AppConfig;
import app.ui.AppUtils;
import app.ui.DeviceAuthHelper;
import app.ui.DeviceInfo;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.StringResolver;
import app.ui.ToastRunnable;

public class BaseActivity extends Activity
{
	/**
	 * Holds this activity once onCreate has run and is null before that, so isNetworkAvailable and
	 * ExternCallActivity.getContext see null if used earlier.
	 */
	public Context context;

	/**
	 * Optional label for Tealeaf calls; stays null until setScreenName is called.
	 */
	private String screenName;

	public final String getScreenName() {
		// Null or empty falls back to the runtime class's simple name, so ExternCallActivity
		// reports "ExternCallActivity"; setting "" later also reverts to it on the next call.
		if (screenName == null || screenName.equals("")) screenName = this.getClass().getSimpleName();
		return screenName;
	}

	/**
	 * Builds a message of a leading piece, the numeric code, a second piece from
	 * DeviceInfo.unscramble and the localized text for that code; 17 codes have their own string
	 * resource and any other code, such as 999, gets dementor_auth_code_default.
	 */
	public String getErrorMessage(int errorCode)
	{
		String message;

		switch (errorCode)
		{
			case 101000:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_101000);
				break;

			case 102000:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102000);
				break;

			case 102200:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102200);
				break;

			case 102203:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102203);
				break;

			case 105006:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_105006);
				break;

			case 105007:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_105007);
				break;

			case 103000:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_103000);
				break;

			case 202100:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_202100);
				break;

			case 202200:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_202200);
				break;

			case 102500:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102500);
				break;

			case 202400:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_202400);
				break;

			case 201500:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_201500);
				break;

			case 203200:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_203200);
				break;

			case 200000:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_200000);
				break;

			case 102260:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102260);
				break;

			case 102250:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102250);
				break;

			case 102003:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_102003);
				break;

			default:
				message = kr.or.kftc.api.bankpay.R.m("") + errorCode + DeviceInfo.unscramble("") + getResourceString(R.string.dementor_auth_code_default);
				break;
		}

		return message;
	}

	public void showToast(String msg)
	{
		// When isNetworkAvailable returns false the message is dropped silently, with nothing
		// shown or queued.
		if(!isNetworkAvailable())
			return;

		// The message is handed to MainHandler as a ToastRunnable rather than shown inline.
		MainHandler.post(new ToastRunnable(this, msg));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The secure flag is set or cleared on every creation, so a change to AppConfig.verified
		// takes effect for each newly created activity.
		if (AppConfig.verified)
			DeviceAuthHelper.setSecureFlag(this);
		else
			DeviceAuthHelper.clearSecureFlag(this);

		// Assigned after super.onCreate, so the field is still null while the superclass onCreate
		// runs.
		context = this;
	}

	@Override
	public void onPause()
	{
		if(DeviceAuthHelper.isTealeafActive()) {
			// Pending Tealeaf data is flushed before the pause is reported and before the activity
			// actually pauses.
			Tealeaf.flushAll(true);
			Tealeaf.onPause(this, getScreenName());
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		if(DeviceAuthHelper.isTealeafActive())
			Tealeaf.onResume(this, getScreenName());

		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		if(DeviceAuthHelper.isTealeafActive()) {
			Tealeaf.onDestroy(this, getScreenName());
			// Logs only when Tealeaf is active, right after the destroy is reported.
			Logger2.logDebug(kr.or.kftc.api.bankpay.R.m(""));
		}

		super.onDestroy();
	}

	public boolean isNetworkAvailable()
	{
		// Returns whatever AppUtils.isAccessibilityEnabled gives for the stored context, which is
		// null if onCreate has not run yet.
		return AppUtils.isAccessibilityEnabled(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to Tealeaf first; the return value still comes from normal
		// dispatch alone.
		if(DeviceAuthHelper.isTealeafActive())
			Tealeaf.dispatchTouchEvent(this, ev);

		return super.dispatchTouchEvent(ev);
	}

	public final void setScreenName(String name) {
		this.screenName = name ;
	}

	public String getResourceString(int executeId)
	{
		try
		{
			// Any exception from StringResolver is rethrown unchanged by the catch below, so
			// callers such as getErrorMessage see it directly.
			String ret = StringResolver.resolve(this, executeId);
			return ret;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

}
