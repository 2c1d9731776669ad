/*
 * Handles the reply to an app-to-app exchange. onComplete decodes the JSON reply into a response
 * object with the shared DeviceAuthHelper.randomBytes, rebuilds DeviceAuthHelper.sessionCode from
 * it, then branches on whether decoding failed and on the command type. In most branches it posts
 * a dialog or activity runnable to the main thread and, when the responder has a listener, hands
 * that listener a script string that wraps the session code. The responder given to the
 * constructor supplies both the context and the listener.
 */
package app.ui;

import android.text.TextUtils;

import androidx.swiperefreshlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;

import kr.or.ixrirel.bankey.messenger.AppToAppDefine;

public class AppToAppResultCallback implements AppToAppDefine.AppToAppCallback {
	public final AppToAppResponder host;

	public AppToAppResultCallback(AppToAppResponder responder)
	{
		host = responder;
	}

	@Override
	public void onComplete(String jsonData) {
		Logger2.logDebug(KNBJSInterface.xorDecode("") + jsonData);

		AppToAppDefine.AppToAppResponse msg = new AppToAppDefine.AppToAppResponse();

		// setDecResParam returns a status string, and it is compared with ERROR_DEFAULT below to
		// decide whether the reply could be decoded.
		String decResult = msg.setDecResParam(DeviceAuthHelper.randomBytes, jsonData);
		// sessionCode is rebuilt for every reply, including failed ones, and every script built
		// below reads it, so it must be assigned before any branch runs.
		DeviceAuthHelper.sessionCode = DeviceAuthHelper.buildAppToAppResultJson(host.context, msg);

		String decErrorCode = AppToAppDefine.ERROR_DEFAULT;

		if (!TextUtils.equals(decResult, decErrorCode))
		{
			String resultCode = msg.getResParam(AppToAppDefine.ERRCD);
			String requestCode = msg.getResParam(AppToAppDefine.COMTY);

			if (TextUtils.equals(requestCode, AppToAppDefine.COMMAND_TYPE_ISSUE))
			{
				if (resultCode.equals(R.m("")))
				{
					// The confirm dialog is skipped when the stored count, read with a default of
					// -1, equals 5.
					if (SecurePrefs.readCount(host.context, -1) != 5)
					{
						MainHandler.post(new ConfirmDialogRunnable(this));
					}
				}

				if (host.listener != null)
				{
					String sessionCode = KNBJSInterface.xorDecode("") + DeviceAuthHelper.sessionCode.toString() + R.m("");
					Logger2.logDebug(sessionCode);

					host.listener.runScriptIfNotEmpty(sessionCode);
				}
			}
			else if (TextUtils.equals(requestCode, AppToAppDefine.COMMAND_TYPE_LOGIN))
			{
				String memberId = msg.getResParam(AppToAppDefine.USERID);

				// With a missing or empty user id, a result code that does not match shows an
				// alert carrying that code; otherwise the main activity runnable is posted and the
				// script is still sent.
				if (memberId == null || memberId.equals(""))
				{
					if (!resultCode.equals(KNBJSInterface.xorDecode("")))
					{
						Logger2.logDebug(R.m(""));
						MainHandler.post(new AlertRunnable3(this, resultCode));
					}
					else
					{
						MainHandler.post(new MainActivityRunnable(this));

						if (host.listener != null) {
							String sessionCode = KNBJSInterface.xorDecode("") + DeviceAuthHelper.sessionCode.toString() + R.m("");
							Logger2.logDebug(sessionCode);

							host.listener.runScriptIfNotEmpty(sessionCode);
						}
					}
				}
				else
				{
					if (host.listener != null)
					{
						String sessionCode = KNBJSInterface.xorDecode("") + DeviceAuthHelper.sessionCode.toString() + R.m("");
						Logger2.logDebug(sessionCode);

						host.listener.runScriptIfNotEmpty(sessionCode);
					}
				}
			}
			else if (host.listener != null)
			{
				String sessionCode = KNBJSInterface.xorDecode("") + DeviceAuthHelper.sessionCode.toString() + R.m("");
				Logger2.logDebug(sessionCode);

				host.listener.runScriptIfNotEmpty(sessionCode);
			}
		}
		else
		{

			// Decoding failed: an alert is posted and the listener still receives a script, built
			// with the prefix and suffix calls in the reverse order of the other branches.
			Logger2.logDebug(KNBJSInterface.xorDecode(""));

			MainHandler.post(new AlertRunnable2(this));

			if (host.listener != null)
			{
				String sessionCode = R.m("") + DeviceAuthHelper.sessionCode.toString() + KNBJSInterface.xorDecode("");
				Logger2.logDebug(sessionCode);

				host.listener.runScriptIfNotEmpty(sessionCode);
			}
		}
	}
}
