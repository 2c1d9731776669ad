/*
 * Imports a certificate file in the background and reports the outcome in the UI. onPreExecute
 * shows a loading dialog that can't be cancelled. doInBackground calls importCertificate_v12 with
 * the path and password and turns the outcome into one of six int result codes. onPostExecute
 * dismisses the dialog and either opens CompleteFragment or shows an alert. Wrong-password
 * failures raise a shared attempt counter in AppConfig, and a successful import also sends a GET
 * request when a download URL is configured.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.drawerlayout.R;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.syneno.smart.ui.cert.CertImportFragment;

import java.util.HashMap;

public class CertImportTask extends AsyncTask<String, Void, Integer> {
	public final CertImportFragment fragment;
	
	/**
	 * Result codes passed from doInBackground to onPostExecute. The constructor assigns them: 0
	 * for success and -1 to -5 for the kinds of failure.
	 */
	public final int resultOk;
	public final int resultWrongPassword;
	public final int resultLockedOut;
	public final int resultSaveFailed;
	public final int resultException;
	public final int resultWrongFormat;

	/**
	 * Set on the generic exception paths and appended to the failure text in onPostExecute. The
	 * constructor starts it as an empty string.
	 */
	public String errorMessage;
	public LoadingDialog progressDialog;
	
	private CertImportTask(CertImportFragment fragment) {
		super();
		this.fragment = fragment;
		resultOk = 0;
		resultWrongPassword = -1;
		resultLockedOut = -2;
		resultSaveFailed = -3;
		resultException = -4;
		resultWrongFormat = -5;

		errorMessage = "";
		progressDialog = null;
	}

	public CertImportTask(CertImportFragment fragment, CertImportTaskAccess access) {
		this(fragment);
	}

	@Override
	public Integer doInBackground(String... params) {
		final int returnValue;

		// params[0] is the certificate file path and params[1] its password. These reads sit
		// outside the try block, so fewer than two parameters throws out of doInBackground.
		String certPath = params[0];
		String certPwd = params[1];

		try
		{
			// Creates the fragment's CertificateManager lazily, so later imports reuse the one
			// stored on the fragment.
			if (CertImportFragment.getCertManager(fragment) == null) {
				CertImportFragment.setCertManager(fragment, new CertificateManager(fragment.getActivity()));
			}

			// An import that returns false without throwing is reported as resultSaveFailed.
			if (CertImportFragment.getCertManager(fragment).importCertificate_v12(certPath, certPwd.toCharArray(), 1)) {
				returnValue = resultOk;
			}
			else {
				returnValue = resultSaveFailed;
			}

		}
		catch (INIXSAFEException e) {
			Logger2.logErrorTag(R.m("") + e.getMessage() + com.google.firebase.analytics.connector.R.decode("") + e.getErrorMessage() + R.m(""));

			// The error code picks the result. One code counts as a wrong password and another as
			// a wrong file format. Any other code becomes resultException, with the code and
			// message kept in errorMessage.
			String errorCode = e.getErrorCode();

			if (com.google.firebase.analytics.connector.R.decode("").equals(errorCode)) {
				// Increments first, then checks. With the counter at 4 before the call, it becomes
				// 5 and -2 (locked out) is returned; at 2 it becomes 3 and -1 is returned.
				AppConfig.incrementAttempts();

				if (AppConfig.getAttemptCount() >= 5) {
					return resultLockedOut;
				}
				else {
					return resultWrongPassword;
				}
			} else if (R.m("").equals(errorCode)) {
				return 	resultWrongFormat;

			} else {
				errorMessage = com.google.firebase.analytics.connector.R.decode("") + e.getErrorCode() + R.m("") + e.getErrorMessage();
				return 	resultException;

			}
		}
		catch(Exception e) {
			// Any other exception maps to resultException with its message, including a null
			// password failing at toCharArray. These catch paths return at once, so the request
			// below runs only after an import that didn't throw.
			Logger2.logErrorTag(com.google.firebase.analytics.connector.R.decode("") + e.getMessage() + R.m(""));
			
			errorMessage = e.getMessage();
			return resultException;
		}
	
		// 가져오기 성공 시에만 전송
		if (returnValue == resultOk) {
			AppConfig4 config = AppConfig4.getInstance();
			String url = config.getDownloadUrl();

			// url이 null 일때에는 전송하지 않음
			if (url != null && url.length() > 0) {
				// A URL that doesn't start with the fixed prefix is treated as relative and gets
				// AppConfig.serverUrl put in front of it.
				if (!url.startsWith(com.google.firebase.analytics.connector.R.decode(""))) {
					String appurl = AppConfig.serverUrl;
					url = appurl + url;
				}

				// The shared HttpClient2 instance takes its config text and default mode from
				// AppConfig before the request is made.
				HttpClient2 http = HttpClient2.getInstance();
				http.setConfigText(AppConfig.getConfigText(false));
				http.setDefaultMode(AppConfig.isDefaultMode());

				// The query holds fixed values plus the fragment's import key.
				HashMap<String, String> params2 = new HashMap<>();
				params2.put(R.m(""), com.google.firebase.analytics.connector.R.decode(""));
				params2.put(R.m(""), com.google.firebase.analytics.connector.R.decode(""));
				params2.put(R.m(""), com.google.firebase.analytics.connector.R.decode(""));
				params2.put(R.m(""), CertImportFragment.getImportKey(fragment));

				// A blocking GET on the background thread. Its response is only logged and never
				// changes the code that is returned.
				String ret = http.request(url, params2, HttpClient2.HttpPostType.GET, HttpClient2.CookieSyncType.DEFAULT);
				Logger2.logDebug(com.google.firebase.analytics.connector.R.decode("") + ret + R.m(""));
			}
		}

		return returnValue;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.cancel();
		}

		// The transparent background and setCancelable(false) keep the dialog on screen until
		// onPostExecute dismisses it.
		progressDialog = new LoadingDialog(fragment.getContext());
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);

		// progress dialog 닫기
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss() ;
		}

		String message = "";

		// Success opens CompleteFragment and returns early, so no alert appears. Mode 513 puts 772
		// in the bundle; any other mode puts 774 under a different key.
		if (resultCode == resultOk) {
			Bundle bundle = new Bundle();
			if (CertImportFragment.getMode(fragment) == 513) {
				bundle.putInt(R.m(""), 772);
			}
			else {
				bundle.putInt(com.google.firebase.analytics.connector.R.decode(""), 774);
			}

			fragment.replaceFragment(CompleteFragment.class, bundle, null, true);
			return;
		} else if (resultCode == resultWrongPassword) {
			// Formatted with the limit 5 and the attempts left. For example, with the counter at 3
			// the text gets 5 and 2.
			message = String.format(fragment.getResString(com.syneno.csb.R.string.cert_wrong_cert_password),
					5, 5 - AppConfig.getAttemptCount());
			
		} else if (resultCode == resultLockedOut) {
			message = String.format(fragment.getResString(com.syneno.csb.R.string.cert_wrong_cert_password_close), 5);
			
		} else if (resultCode == resultSaveFailed) {
			message = fragment.getResString(com.syneno.csb.R.string.cert_import_fail_save_p12_data);
			
		} else if (resultCode == resultException) {
			message = fragment.getResString(com.syneno.csb.R.string.cert_import_fail_save_occur_exception) + errorMessage;
		} else if (resultCode == resultWrongFormat) {
			message = fragment.getResString(com.syneno.csb.R.string.cert_import_fail_import_wrong_P12_format);
		}

		// The message is shown in an alert titled with default_alert_title. It stays empty for a
		// code that matched no branch above.
		if (resultCode == resultLockedOut) {
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(com.syneno.csb.R.string.default_alert_title), message);
		} else {
			AlertHelper2.showMessage(fragment.getContext(), fragment.getResString(com.syneno.csb.R.string.default_alert_title), message);
		}
	}
}
