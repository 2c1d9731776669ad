/*
 * Runs a payment API call off the main thread. It encrypts the request JSON with a fresh
 * 16-character AES key wrapped by the configured public key, posts it as JSON to the configured
 * server, and decrypts the response data with the same key. The result goes to a named JavaScript
 * callback on the activity. doInBackground only fills resultMessage; onPostExecute, back on the
 * main thread, hides the loading indicator and evaluates the callback script when a message
 * exists. Failures caught here also report through resultMessage, built from a toss_fail string
 * resource.
 */
package app.ui;

import android.os.AsyncTask;

import com.crashlytics.android.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestTask extends AsyncTask<String, Void, Integer> {
    public final BaseMainActivity activity;
    public String sourceName;
    public String resultMessage;

    private PaymentRequestTask(BaseMainActivity activity) {
        this.activity = activity;
    }

    public PaymentRequestTask(BaseMainActivity activity, FinishOnClickListener listener) {
        this(activity);
    }

    @Override
    public Integer doInBackground(String... params) {
        try {
            // Parameters are expected in order: the URL path, the plain request JSON, and the name
            // of the JavaScript callback.
            String urlPath = params[0];
            String requestJson = params[1];
            this.sourceName = params[2];
            Logger2.logDebug(TextDecoder.decode("") + urlPath);
            Logger2.logDebug(R.m("") + requestJson);
            Logger2.logDebug(TextDecoder.decode("") + this.sourceName);
            // The UUID text is passed through the replace and cut to its first 16 characters. The
            // same key later decrypts the reply, so it must stay in this local for the whole call.
            String aesKey = UUID.randomUUID().toString().replace(R.m(""), "").substring(0, 16);
            String jsonLanguage = AppConfig4.getInstance().getDefaultLanguage();
            String pqPublicKey = AppConfig4.getInstance().getPqPublicKey();
            // A missing language or an absent or empty public key ends the call with the 10003
            // message before anything is sent.
            if (jsonLanguage == null || pqPublicKey == null || pqPublicKey.length() == 0) {
                this.resultMessage = TextDecoder.decode("") + this.activity.getStringRes(com.syneno.csb.R.string.toss_fail_10003) + R.m("");
                return null;
            }
            String encrypted = DeviceAuthHelper.encryptWithAesAndRsa(pqPublicKey, aesKey, TextDecoder.decode(""), requestJson);
            // A non-null result starting with the marker prefix is treated as error text and
            // reported inside the 10004 message.
            if (encrypted != null && encrypted.startsWith(R.m(""))) {
                this.resultMessage = TextDecoder.decode("") + String.format(this.activity.getStringRes(com.syneno.csb.R.string.toss_fail_10004), new Object[]{encrypted}) + R.m("");
                return null;
            }
            // The server base URL, a separator and the path are joined into the full endpoint.
            String requestUrl = AppConfig4.getInstance().getPqServerUrl() + TextDecoder.decode("") + urlPath;
            JSONObject requestJsonObj = new JSONObject();
            requestJsonObj.put(R.m(""), jsonLanguage);
            requestJsonObj.put(TextDecoder.decode(""), encrypted);
            Logger2.logDebug(R.m("") + requestJsonObj.toString());
            Logger2.logDebug(TextDecoder.decode("") + requestUrl + R.m(""));
            // Blocking POST of the wrapper object, which holds the language and encrypted fields,
            // with no cookie syncing.
            String str = HttpClient2.getInstance().post(requestUrl, requestJsonObj.toString(), HttpClient2.HttpPostType.JSON, HttpClient2.CookieSyncType.NONE);
            Logger2.logDebug(TextDecoder.decode("") + str + R.m(""));
            try {
                // A null or empty body falls through to the 10000 message.
                if (str != null) {
                    if (str.length() != 0) {
                        JSONObject resultObj = new JSONObject(str);
                        // A missing code reads as -1, so only an explicit 0 with non-empty data
                        // triggers decryption.
                        int code = resultObj.optInt(TextDecoder.decode(""), -1);
                        String data = resultObj.optString(R.m(""));
                        if (code == 0 && data != null && data.length() != 0) {
                            data = DeviceAuthHelper.decryptAes(aesKey, TextDecoder.decode(""), data);
                            Logger2.logDebug(R.m("") + data + TextDecoder.decode(""));
                            // The decrypted text replaces the data field as a nested object. With
                            // any other code, the response is passed on unchanged.
                            resultObj.put(R.m(""), new JSONObject(data));
                        }
                        this.resultMessage = resultObj.toString();
                        return null;
                    }
                }
                this.resultMessage = TextDecoder.decode("") + this.activity.getStringRes(com.syneno.csb.R.string.toss_fail_10000) + R.m("");
            } catch (JSONException e) {
                Logger2.logErrorTag(TextDecoder.decode("") + e.getLocalizedMessage());
                this.resultMessage = R.m("") + this.activity.getStringRes(com.syneno.csb.R.string.toss_fail_10001) + TextDecoder.decode("");
                return null;
            }
        } catch (JSONException e2) {
            Logger2.logErrorTag(R.m("") + e2.getLocalizedMessage());
            this.resultMessage = TextDecoder.decode("") + this.activity.getStringRes(com.syneno.csb.R.string.toss_fail_10002) + R.m("");
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading(true);
        // Cleared before the background work, so onPostExecute sends a callback only when
        // doInBackground set a message.
        this.resultMessage = null;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        this.activity.showLoading(false);
        if (this.resultMessage != null) {
            // The callback script is the source name and the result text concatenated with the
            // surrounding decoded pieces.
            String callMessage = TextDecoder.decode("") + this.sourceName + R.m("") + this.resultMessage + TextDecoder.decode("");
            Logger2.logDebug(R.m("") + callMessage + TextDecoder.decode(""));
            this.activity.evaluateScript(callMessage);
        }
    }
}
