/*
 * Signs a login value on a background thread with the key pair of the host's selected certificate,
 * posts the signature as a form to the server, and shows the outcome in an alert. onPreExecute
 * replaces any showing loading dialog and clears result. doInBackground stores the raw response in
 * result, and onPostExecute dismisses the dialog and builds the alert text from it. The Integer
 * return is always null, so result is the only channel between the background and UI steps.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.crashlytics.android.core.R;
import com.lordara.xsafe.cert.XSafeSign;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertSignTask extends AsyncTask<String, Void, Integer> {
    public final LoginFragment host;
    /**
     * Raw response body; it stays null when signing or posting throws, and onPostExecute then
     * shows only the default message.
     */
    public String result;

    public CertSignTask(LoginFragment loginFragment) {
        this.host = loginFragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A dialog left over from an earlier run is cancelled first, so a second loading dialog is
        // not stacked over it.
        if (this.host.progressDialog != null && this.host.progressDialog.isShowing()) {
            this.host.progressDialog.cancel();
        }
        this.host.progressDialog = new LoadingDialog(this.host.getContext());
        // The transparent window background leaves only the dialog's own content visible, and
        // setCancelable(false) keeps the user from dismissing it before onPostExecute.
        this.host.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.host.progressDialog.setCancelable(false);
        this.host.progressDialog.show();
        // Cleared so that onPostExecute reads only a response produced by this run.
        this.result = null;
    }

    @Override
    public Integer doInBackground(String... strArr) {
        // A null argument array ends the task with result still null; only the first argument is
        // used, as the text to sign.
        if (strArr == null) {
            return null;
        }
        String str = strArr[0];
        // The certificate manager returns the key pair for the host's certificate index; its
        // entries 0 and 1 become the signer's first two arguments.
        String[] keyPair = this.host.certManager.getSeletedUserKey(this.host.certIndex);
        try {
            byte[] authSign = XSafeSign.authSign(keyPair[0], keyPair[1], str.toCharArray(), this.host.loginType.getBytes(), true, 1);
            // The signed bytes become a string in the platform charset, and every match of a
            // pattern is stripped before the value goes into the form.
            String replaceAll = new String(authSign).replaceAll(R.m(""), "");
            // The shared client is reconfigured on each run with the current config text and mode
            // before the request.
            HttpClient2 instance = HttpClient2.getInstance();
            instance.setConfig(AppConfig.getConfigText(false));
            instance.setDefaultMode(AppConfig.isDefaultMode());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(androidx.coordinatorlayout.R.m(""), R.m(""));
            hashMap.put(androidx.coordinatorlayout.R.m(""), R.m(""));
            hashMap.put(androidx.coordinatorlayout.R.m(""), replaceAll);
            hashMap.put(R.m(""), androidx.coordinatorlayout.R.m(""));
            hashMap.put(R.m(""), androidx.coordinatorlayout.R.m(""));
            // Posts the map as form data with cookie syncing. Any exception from signing through
            // here is logged and leaves result null.
            this.result = instance.post(AppConfig.serverUrl + R.m(""), hashMap, HttpClient2.HttpPostType.FORM, HttpClient2.CookieSyncType.SYNC);
            Logger2.logDebug(androidx.coordinatorlayout.R.m("") + this.result + R.m(""));
        } catch (Exception e) {
            Logger2.logErrorTag(androidx.coordinatorlayout.R.m("") + e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Integer num) {
        super.onPostExecute(num);
        if (this.host.progressDialog != null && this.host.progressDialog.isShowing()) {
            this.host.progressDialog.dismiss();
        }
        String str = androidx.coordinatorlayout.R.m("");
        if (this.result != null) {
            String str2 = R.m("");
            try {
                // The response is read as nested JSON objects. A missing key throws JSONException,
                // which is logged and leaves str2 at its initial text.
                JSONObject jSONObject = new JSONObject(this.result).getJSONObject(androidx.coordinatorlayout.R.m(""));
                JSONObject jSONObject2 = jSONObject.getJSONObject(R.m(""));
                String string = jSONObject2.getString(androidx.coordinatorlayout.R.m(""));
                // When the status matches, a second code is read. A match on both gives the
                // success text; otherwise the code and URL-decoded message are taken from another
                // sub-object and joined.
                if (R.m("").equals(string)) {
                    String string2 = jSONObject2.getJSONObject(R.m("")).getString(androidx.coordinatorlayout.R.m(""));
                    if (R.m("").equals(string) && androidx.coordinatorlayout.R.m("").equals(string2)) {
                        str2 = R.m("");
                    } else {
                        JSONObject jSONObject3 = jSONObject.getJSONObject(androidx.coordinatorlayout.R.m(""));
                        String optString = jSONObject3.optString(R.m(""));
                        String optString2 = jSONObject3.optString(androidx.coordinatorlayout.R.m(""));
                        StringBuilder sb = new StringBuilder();
                        sb.insert(0, R.m(""));
                        sb.append(optString);
                        sb.append(androidx.coordinatorlayout.R.m(""));
                        sb.append(URLDecoder.decode(optString2, R.m("")));
                        str2 = sb.toString();
                    }
                } else {
                    // A non-matching status takes the code and URL-decoded message from the same
                    // sub-object instead.
                    String optString3 = jSONObject2.optString(androidx.coordinatorlayout.R.m(""));
                    String optString4 = jSONObject2.optString(R.m(""));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.insert(0, androidx.coordinatorlayout.R.m(""));
                    sb2.append(optString3);
                    sb2.append(R.m(""));
                    sb2.append(URLDecoder.decode(optString4, androidx.coordinatorlayout.R.m("")));
                    str2 = sb2.toString();
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                Logger2.logErrorTag(androidx.coordinatorlayout.R.m("") + e.getLocalizedMessage());
            }
            // The prefix and detail are added only when a response exists; with no response the
            // alert shows the string assigned before the check.
            StringBuilder sb3 = new StringBuilder();
            sb3.insert(0, R.m(""));
            sb3.append(str2);
            str = sb3.toString();
        }
        AlertHelper.show(this.host.getContext(), str);
    }
}
