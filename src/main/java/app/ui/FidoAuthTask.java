/*
 * Background task that posts device and app identifiers to the server for an access token, then
 * starts a OnePass request with it. onPreExecute shows the host's progress indicator, and
 * doInBackground posts a form through the shared HttpClient2 and lets TokenResponse parse the
 * reply into its singleton state. onPostExecute hides the progress. On success it reads the token
 * back from TokenResponse to tag the listener and call request with 514. On parse failure it shows
 * an alert with the server's message, and an empty reply shows nothing.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.lifecycle.R;

import com.dalleria.touchen.onepass.sdk.OnePassManager;

import java.util.HashMap;

public class FidoAuthTask extends AsyncTask<Integer, Void, Integer> {
 public final CertFragment host;
 /**
  * Codes returned by doInBackground and matched in onPostExecute: 0 for parsed tokens, 1 for a
  * parse failure, 2 for an empty reply.
  */
 public final int resultSuccess;
 public final int resultFailure;
 public final int resultEmpty;

 public FidoAuthTask(CertFragment host) {
  this.host = host;
  this.resultSuccess = 0;
  this.resultFailure = 1;
  this.resultEmpty = 2;
 }

 @Override
 public void onPostExecute(Integer paramInteger) {
  super.onPostExecute(paramInteger);
  this.host.navigator.hideProgress();
  if (paramInteger.intValue() == this.resultSuccess) {
    Logger2.logDebug(R.m(""));
    // Each read of the access token sees the value that parseTokens stored during doInBackground.
    Logger2.logDebug(com.syneno.psb.R.decodeString("") + TokenResponse.getInstance().getAccessToken() + R.m(""));
    this.host.initOnePass();
    this.host.onePassListener.setTag(TokenResponse.getInstance().getAccessToken());
    this.host.onePassManager.request(TokenResponse.getInstance().getAccessToken(), 514);
  } else if (paramInteger.intValue() == this.resultFailure) {
    Logger2.logDebug(com.syneno.psb.R.decodeString(""));
    String str = TokenResponse.getInstance().getDecodedUrl();
    if (str != null && !str.equals("")) {
      Logger2.logDebug(R.m("") + str);
      // The count is saved only when the decoded URL equals one of three fixed values and the
      // stored count is exactly 3; with any other URL or count nothing is written.
      if ((str.equals(com.syneno.psb.R.decodeString("")) || str.equals(R.m("")) || str.equals(com.syneno.psb.R.decodeString(""))) && SecurePrefs.readCount(this.host.getContext(), -1) == 3) SecurePrefs.saveCount(this.host.getContext(), -1);
    } 
    String str1 = TokenResponse.getInstance().getDecodedMessage();
    // The server's decoded message is inserted into the localized failure text with String.format.
    str = String.format(this.host.getResString(com.syneno.csb.R.string.login_fido_alert_fail_get_auth_trid), new Object[] { str1 });
    AlertHelper2.showMessage(this.host.getContext(), this.host.getResString(com.syneno.csb.R.string.default_alert_title), str);
  } 
 }

 @Override
 public void onPreExecute() {
  super.onPreExecute();
  this.host.navigator.showProgress();
 }

 @Override
 public Integer doInBackground(Integer... paramVarArgs) {
  String str = AppConfig.serverUrl + R.m("") + com.syneno.psb.R.decodeString("");
  HttpClient2 httpClient = HttpClient2.getInstance();
  // The cookie text from AppConfig is set on the shared client before posting, so it goes out with
  // this request.
  httpClient.setCookie(AppConfig.getConfigText(false));
  HashMap<String, String> hashMap = new HashMap<>();
  hashMap.put(R.m(""), com.syneno.psb.R.decodeString(""));
  hashMap.put(R.m(""), DeviceAuthHelper.buildDeviceId(this.host.getContext()));
  hashMap.put(com.syneno.psb.R.decodeString(""), R.m(""));
  hashMap.put(com.syneno.psb.R.decodeString(""), OnePassManager.GetDeviceID(this.host.getContext()));
  hashMap.put(R.m(""), com.dalleria.touchen.onepass.lib.OnePassManager.GetAppID(this.host.getContext()));
  // pendingAction is always sent as a string. A nonzero value also adds one extra fixed field, so
  // 0 sends one entry fewer.
  hashMap.put(com.syneno.psb.R.decodeString(""), AppConfig.pendingAction + "");
  if (AppConfig.pendingAction != 0) hashMap.put(R.m(""), com.syneno.psb.R.decodeString(""));
  Logger2.logDebug(R.m("") + str + com.syneno.psb.R.decodeString(""));
  Logger2.logDebug(R.m("") + hashMap + com.syneno.psb.R.decodeString(""));
  // The post runs synchronously on the background thread, and cookies are synced after the
  // request.
  String str1 = httpClient.post(str, hashMap, HttpClient2.HttpPostType.FORM, HttpClient2.CookieSyncType.AFTER_REQUEST);
  Logger2.logDebug(R.m("") + str1 + com.syneno.psb.R.decodeString(""));
  // A reply that is empty or only whitespace returns resultEmpty before parsing; otherwise
  // parseTokens decides between success and failure.
  if (str1.trim().length() == 0) {
    return Integer.valueOf(this.resultEmpty);
  } else if (!TokenResponse.getInstance().parseTokens(this.host.getContext(), str1)) {
    return Integer.valueOf(this.resultFailure);
  } else {
    return Integer.valueOf(this.resultSuccess);
  }
 }
}
