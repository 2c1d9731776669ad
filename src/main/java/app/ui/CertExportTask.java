/*
 * Background task that requests a certificate-export auth number from the server and shows a
 * non-cancelable loading dialog while it runs. When it finishes, it either fills the fragment's
 * three auth-number fields and starts a PollingTask, or shows an alert. doInBackground builds the
 * URL from AppConfig4's download path, posts a form through the shared HttpClient2, splits the
 * reply into tokens and returns 0 or a negative code. It also leaves either the auth code or a
 * composed error text in authCode, which onPostExecute reads. onPreExecute creates progressDialog,
 * and onPostExecute dismisses it.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.syneno.psb.R;

import java.util.HashMap;
import java.util.StringTokenizer;

public class CertExportTask extends AsyncTask<String, Void, Integer> {
    public final CertExportFragment fragment;
    public final int resultSuccess;
    public final int resultNoSession;
    public final int resultNoPage;
    public final int resultParseFail;
    public final int resultWrongAuth;
    public final int resultBadToken;
    public String authCode;
    public LoadingDialog progressDialog;

    @Override
    public Integer doInBackground(String... params) {
        // The caller must pass at least one string, the auth number the user entered; with no
        // arguments this index throws.
        String authNumber = params[0];
        String downloadUrl = AppConfig4.getInstance().getDownloadUrl();
        // A null or empty download path fails with -1 before any request is made.
        if(downloadUrl != null && downloadUrl.length() != 0) {
            // A path that does not start with the given prefix gets AppConfig.serverUrl put in
            // front of it; a path that does start with it is used unchanged.
            String url = !downloadUrl.startsWith(R.m("")) ? new StringBuilder().insert(0, AppConfig.serverUrl).append(downloadUrl).toString() : downloadUrl;
            HttpClient2 client = HttpClient2.getInstance();
            // The client is a shared instance, so its config and mode are set again before every
            // post.
            client.setConfig(AppConfig.getConfigText(false));
            client.setDefaultMode(AppConfig.isDefaultMode());
            HashMap<String, String> form = new HashMap<>();
            form.put(androidx.lifecycle.livedata.R.m(""), R.m(""));
            form.put(androidx.lifecycle.livedata.R.m(""), R.m(""));
            form.put(androidx.lifecycle.livedata.R.m(""), String.valueOf(12));
            form.put(R.m(""), authNumber);
            String response = client.post(url, form, HttpClient2.HttpPostType.DEFAULT, HttpClient2.CookieSyncType.DEFAULT);
            Logger2.logDebug(new StringBuilder().insert(0, androidx.lifecycle.livedata.R.m("")).append(response).append(R.m("")).toString());
            // A null or whitespace-only response gives -2.
            if(response != null && response.trim().length() != 0) {
                // replaceAll treats its first argument as a regular expression, so every match is
                // removed before the body is split into tokens.
                String body = response.replaceAll(androidx.lifecycle.livedata.R.m(""), "").trim();
                Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(body).append(androidx.lifecycle.livedata.R.m("")).toString());
                StringTokenizer tokenizer = new StringTokenizer(body, R.m(""));
                String status;
                // At least a status token and one more token are needed; otherwise the result is
                // -3.
                if(tokenizer.countTokens() < 2) {
                    return Integer.valueOf(-3);
                } else if(!(status = tokenizer.nextToken()).equals(androidx.lifecycle.livedata.R.m(""))) {
                    String errorCode = tokenizer.nextToken();
                    String errorMessage = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
                    this.authCode = new StringBuilder().insert(0, R.m("")).append(status).append(androidx.lifecycle.livedata.R.m("")).append(errorCode).append(R.m("")).append(errorMessage).toString();
                    return Integer.valueOf(-4);
                } else {
                    this.authCode = tokenizer.nextToken();
                    // The code must have at least 12 characters so that onPostExecute can split it
                    // safely; a shorter code gives -5.
                    return this.authCode != null && this.authCode.length() >= 12?Integer.valueOf(0):Integer.valueOf(-5);
                }
            } else {
                return Integer.valueOf(-2);
            }
        } else {
            return Integer.valueOf(-1);
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The loading dialog is closed first, so it never covers the result or the alert.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if(result.intValue() == this.resultSuccess) {
            // The split relies on the length check of 12 or more. For example, "123456789012"
            // becomes 1234, 5678 and 9012, and a 14-character code puts its last 6 characters in
            // authNum3.
            this.fragment.authNum1.setText(this.authCode.substring(0, 4));
            this.fragment.authNum2.setText(this.authCode.substring(4, 8));
            this.fragment.authNum3.setText(this.authCode.substring(8));
            this.fragment.selectedCertName = this.authCode;
            // The new PollingTask is kept in the fragment's exportTask field and started with no
            // arguments.
            this.fragment.exportTask = new PollingTask(this.fragment, null);
            this.fragment.exportTask.execute(new String[0]);
        } else {
            String message;
            // The negative codes from doInBackground map to string resources, except -4, which
            // shows the server's own text from authCode; any other value shows an empty message.
            switch(result.intValue()) {
                case -5:
                    message = this.fragment.getString(com.syneno.csb.R.string.cert_export_wrong_auth_number);
                    break;
                case -4:
                    message = this.authCode;
                    break;
                case -3:
                    message = this.fragment.getString(com.syneno.csb.R.string.cert_export_fail_parsing_export_result);
                    break;
                case -2:
                    message = this.fragment.getString(com.syneno.csb.R.string.cert_export_fail_get_export_page);
                    break;
                case -1:
                    message = this.fragment.getString(com.syneno.csb.R.string.cert_export_fail_export_page_url);
                    break;
                default:
                    message = "";
            }

            // Every failure ends in this notice, and its button is handled by DialogClickListener2
            // bound to this task.
            AlertHelper2.showNotice(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), message, new DialogClickListener2(this));
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Cancels any dialog still held by this task before a new one replaces the reference.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        this.progressDialog = new LoadingDialog(this.fragment.getContext());
        // ColorDrawable(0) is fully transparent, so only the dialog's own content is visible.
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog cannot be dismissed by the user, so the screen stays blocked until
        // onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * The constants match the literal codes that doInBackground returns; onPostExecute compares
     * only against resultSuccess and uses the literals in its switch.
     */
    private CertExportTask(CertExportFragment fragment) {
        this.fragment = fragment;
        this.resultSuccess = 0;
        this.resultNoSession = -1;
        this.resultNoPage = -2;
        this.resultParseFail = -3;
        this.resultWrongAuth = -4;
        this.resultBadToken = -5;
        this.progressDialog = null;
    }

    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    public CertExportTask(CertExportFragment fragment, EditFieldFocusRunnable unused) {
        this(fragment);
    }
}
