/*
 * Background task that makes sure the URL list for the device check is loaded and then starts
 * OnePassManager's supported-device check. doInBackground returns at once if UrlListParser already
 * holds URLs, otherwise it requests a profile from the server with the auth cookie and parses the
 * reply. onPostExecute, back on the main thread, turns the result code into either the device
 * check or an alert. The loading indicator is shown in onPreExecute and hidden at the start of
 * onPostExecute.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.asynclayoutinflater.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.dalleria.touchen.onepass.sdk.OnePassManager;

public class FidoCheckTask extends AsyncTask<Integer, Void, Integer> {
    public final BaseMainActivity activity;
    /**
     * Result codes set in the constructor: 0 for success, 1 when the reply cannot be parsed, and 2
     * when the reply is empty.
     */
    public final int RESULT_SUCCESS;
    public final int RESULT_ERROR_DATA;
    public final int RESULT_ERROR_RECEIVE;
    /**
     * Flags handed to isSupportedDevice; the first execute argument, if any, replaces this default
     * of 4353.
     */
    public int deviceFlags = 4353;

    public Integer doInBackground(Integer... params) {
        int result = RESULT_SUCCESS;

        // A null or empty argument array keeps the current flags.
        if (params != null && params.length != 0) {
            deviceFlags = params[0];
        }

        // A URL list left from an earlier run counts as success, so the network request is
        // skipped.
        if (UrlListParser.getInstance().getUrls() != null) {
            return result;
        }

        String profileUrl = new StringBuilder().insert(0, AppConfig.serverUrl)
                .append(com.google.firebase.iid.internal.R.decode(""))
                .append(R.m(""))
                .toString();

        HttpClient2 httpClient2 = HttpClient2.getInstance();
        String authCookie = AppConfig.getConfigText(false);
        // The cookie is set on the shared client before the request so that the request carries
        // it.
        httpClient2.setCookie(authCookie);

        Logger2.logDebug(new StringBuilder().insert(0, com.google.firebase.iid.internal.R.decode("")).append(profileUrl).append(R.m("")).toString());
        String resultXml = httpClient2.request(profileUrl, HttpClient2.CookieSyncType.DEFAULT);
        Logger2.logDebug(new StringBuilder().insert(0, com.google.firebase.iid.internal.R.decode("")).append(resultXml).append(R.m("")).toString());

        // An empty or whitespace-only reply gives code 2; a non-empty reply that parseUrlList
        // rejects gives code 1.
        if (resultXml.trim().length() == 0) {
            result = RESULT_ERROR_RECEIVE;
        } else if (!UrlListParser.getInstance().parseUrlList(activity.context, resultXml)) {
            result = RESULT_ERROR_DATA;
        }
        return result;
    }

    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        activity.showLoading(false);
        Logger2.logDebug("");

        // On success the loading indicator is shown again for the device check, and the activity's
        // onePassCallback is created only once and reused on later runs.
        if (result == RESULT_SUCCESS) {
            activity.showLoading(true);
            if (activity.onePassCallback == null) {
                activity.onePassCallback = new ActivityMessageHandler(activity);
            }
            OnePassManager onePassManager = new OnePassManager(activity.context, activity.onePassCallback);
            onePassManager.isSupportedDevice(UrlListParser.getInstance().getUrls(), deviceFlags);

        } else if (result == RESULT_ERROR_DATA) {
            // The data-error alert puts the parser's message and URL into the localized format
            // string.
            String addressString = new StringBuilder().insert(0, UrlListParser.getInstance().getDecodedMessage())
                                                      .append(com.google.firebase.iid.internal.R.decode(""))
                                                      .append(UrlListParser.getInstance().getDecodedUrl())
                                                      .append(R.m(""))
                                                      .toString();
            String messageString = String.format(activity.getStringRes(com.syneno.csb.R.string.login_fido_alert_fail_receive_data_error_msg),
                                                 addressString);

            AlertHelper2.showMessage(activity.context,
                                     activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                                     messageString);

        } else if (result == RESULT_ERROR_RECEIVE) {
            AlertHelper2.showMessage(activity.context,
                                     activity.getStringRes(com.syneno.csb.R.string.default_alert_title),
                                     activity.getStringRes(com.syneno.csb.R.string.login_fido_alert_fail_receive_data));
        }
    }

    public void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true);
    }

    public FidoCheckTask(BaseMainActivity activity) {
        this.activity = activity;
        RESULT_SUCCESS = 0;
        RESULT_ERROR_DATA = 1;
        RESULT_ERROR_RECEIVE = 2;
    }
}
