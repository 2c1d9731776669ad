/*
 * Loads the server URL list if it is not cached yet, then starts an OnePassManager device-support
 * check or shows an error alert. doInBackground fetches with a cookie and hands the body to
 * UrlListParser, returning one of three result codes. onPostExecute runs on the UI thread and acts
 * on that code. Progress is shown in onPreExecute, hidden in onPostExecute, and shown again only
 * on the success path, where host.onePassListener takes over.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.loader.R;

import com.dalleria.touchen.onepass.sdk.OnePassManager;

public class FidoVerifyTask extends AsyncTask<Integer, Void, Integer> {

    public final CertFragment host;
    /**
     * Result codes passed from doInBackground to onPostExecute; comparing the Integer argument
     * with these int fields unboxes it, so == compares values.
     */
    public final int resultOk = 0;
    public final int resultFail = 1;

    public final int resultDataError = 2;
    /**
     * Replaced by the first execute argument when one is given; with no arguments it keeps 4097.
     */
    public int statusCode = 4097;

    public FidoVerifyTask(CertFragment host) {
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        host.navigator.showProgress();
    }

    @Override
    public Integer doInBackground(Integer... integers) {
        if (integers.length > 0) {
            statusCode = integers[0];
        }

        // Only a missing list triggers the fetch; a list already parsed skips the network and
        // counts as resultOk.
        if (UrlListParser.getInstance().getUrls() == null) {
            String url = AppConfig.serverUrl + R.m("") + R.m("");
            String data;
            HttpClient2 client = HttpClient2.getInstance();
            client.setCookie(AppConfig.getConfigText(false));
            Logger2.logDebug(R.m("") + url + R.m(""));
            data = client.syncCookie(url, HttpClient2.CookieSyncType.SYNC);
            Logger2.logDebug(R.m("") + data + R.m(""));
            // A body that is blank after trimming, such as "  ", returns resultDataError before
            // any parsing.
            if (data.trim().length() == 0) {
                return resultDataError;
            } else {
                // A false result from parseUrlList gives resultFail, otherwise resultOk; the
                // host's Context is read here on the background thread.
                if (!UrlListParser.getInstance().parseUrlList(host.getContext(), data)) {
                    return resultFail;
                } else {
                    return resultOk;
                }
            }
        }
        return resultOk;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        host.navigator.hideProgress();
        if (integer == resultOk) {
            host.navigator.showProgress();

            // The listener is created once and reused, so repeated runs deliver their results to
            // the same WeakHandler.
            if (host.onePassListener == null) {
                host.onePassListener = new WeakHandler(host);
            }

            OnePassManager onePass;
            onePass = new OnePassManager(host.getContext(), host.onePassListener);
            // The check uses the parsed URL list and the value 513, passed through unchanged; its
            // result arrives through host.onePassListener.
            onePass.isSupportedDevice(UrlListParser.getInstance().getUrls(), 513);
        } else if (integer == resultFail) {
            // The parser's decoded message and URL are joined into the text that fills the format
            // resource's placeholder.
            String errorUrl = UrlListParser.getInstance().getDecodedMessage() + R.m("")
                    + UrlListParser.getInstance().getDecodedUrl() + R.m("");
            String msg = String.format(host.getResString(com.syneno.csb.R.string.login_fido_alert_fail_receive_data_error_msg), errorUrl);
            AlertHelper2.showMessage(host.getContext(), host.getResString(com.syneno.csb.R.string.default_alert_title), msg);
        } else if (integer == resultDataError) {
            AlertHelper2.showMessage(host.getContext(), host.getResString(com.syneno.csb.R.string.default_alert_title),
                    host.getResString(com.syneno.csb.R.string.login_fido_alert_fail_receive_data));
        }
    }
}
