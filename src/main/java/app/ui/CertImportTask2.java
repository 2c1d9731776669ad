/*
 * Runs a certificate import request off the main thread and reports the outcome on the fragment.
 * onPreExecute shows a blocking loading dialog and clears the fragment's import code and result.
 * doInBackground posts the import code to the download URL and turns the reply into one of five
 * status codes. onPostExecute either prepares the password input and secure keyboard or shows an
 * error alert.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.smart.ui.cert.CertImportFragment;

import java.util.HashMap;
import java.util.StringTokenizer;

import net.melvivio.droidx3.library_serviceR.R;

public class CertImportTask2 extends AsyncTask<String, Void, Integer> {
    /**
     * Written by doInBackground and read in onPostExecute. On success it holds the reply's second
     * token; on the -4 path it holds the last token read, which becomes the alert text.
     */
    public String redirectUrl;

    public final CertImportFragment fragment;
    /**
     * Status codes: 0 success, -1 no download URL, -2 empty reply, -3 too few tokens, -4 reply not
     * marked as success.
     */
    public final int successCode;
    public final int noUrlCode;
    public final int noResponseCode;

    public final int parseFailCode;

    public final int redirectCode;
    public LoadingDialog progressDialog;

    private CertImportTask2(CertImportFragment fragment) {
        this.fragment = fragment;
        this.successCode = 0;
        this.noUrlCode = -1;
        this.noResponseCode = -2;
        this.parseFailCode = -3;
        this.redirectCode = -4;
        this.progressDialog = null;
    }

    public CertImportTask2(CertImportFragment fragment, FocusRunnable5 focusRunnable5) {
        this(fragment);
    }

    @Override
    public Integer doInBackground(String... strArr) {
        // execute must be given at least one string; element 0 is the import code sent to the
        // server and kept on success.
        String str = strArr[0];
        // The fragment's CertificateManager is created lazily here, on the background thread, if
        // the fragment has none yet.
        if (CertImportFragment.getCertificateManager(this.fragment) == null) {
            CertImportFragment.setCertificateManager(this.fragment, new CertificateManager(this.fragment.getActivity()));
        }
        String downloadUrl = AppConfig4.getInstance().getDownloadUrl();
        if (downloadUrl == null || downloadUrl.length() == 0) {
            return Integer.valueOf(this.noUrlCode);
        }
        String str2 = downloadUrl;
        // If the configured URL lacks the given prefix, AppConfig.serverUrl is prepended to it.
        if (!str2.startsWith(R.decodeString(""))) {
            str2 = AppConfig.serverUrl + str2;
        }
        HttpClient2 client = HttpClient2.getInstance();
        client.setConfig(AppConfig.getConfigText(false));
        client.setDefaultMode(AppConfig.isDefaultMode());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ch.acra.acra.R.m(""), R.decodeString(""));
        hashMap.put(ch.acra.acra.R.m(""), R.decodeString(""));
        hashMap.put(ch.acra.acra.R.m(""), str);
        // The form carries two fixed values plus the import code.
        String response = client.request(str2, hashMap, HttpClient2.HttpPostType.DEFAULT, HttpClient2.CookieSyncType.DEFAULT);
        Logger2.logDebug(R.decodeString("") + response + ch.acra.acra.R.m(""));
        if (response == null || response.trim().length() == 0) {
            return Integer.valueOf(this.noResponseCode);
        }
        // A pattern is removed from the reply and the rest is split on the delimiter set. At least
        // two tokens are needed to read a status and a value.
        StringTokenizer stringTokenizer = new StringTokenizer(response.replaceAll(R.decodeString(""), "").trim(), ch.acra.acra.R.m(""));
        if (stringTokenizer.countTokens() < 2) {
            return Integer.valueOf(this.parseFailCode);
        }
        // If the first token matches the success marker, the import code is kept and the second
        // token becomes redirectUrl.
        if (stringTokenizer.nextToken().equals(R.decodeString(""))) {
            CertImportFragment.setImportCode(this.fragment, str);
            this.redirectUrl = stringTokenizer.nextToken();
            return Integer.valueOf(this.successCode);
        }
        String nextToken = stringTokenizer.nextToken();
        // With tokens A, B, C, the task logs B and C and keeps C. With only A, B it keeps B for
        // both.
        String nextToken2 = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : nextToken;
        Logger2.logErrorTag(ch.acra.acra.R.m("") + nextToken + R.decodeString("") + nextToken2);
        this.redirectUrl = nextToken2;
        return Integer.valueOf(this.redirectCode);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Cancels a dialog still showing from an earlier run before making a new one. The new
        // dialog cannot be cancelled, so it stays up until onPostExecute.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        this.progressDialog = new LoadingDialog(this.fragment.getContext());
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Clears leftovers from an earlier run; doInBackground sets the import code again only on
        // success.
        CertImportFragment.setImportCode(this.fragment, null);
        CertImportFragment.setImportResult(this.fragment, (String) null);
    }

    @Override
    public void onPostExecute(Integer num) {
        super.onPostExecute(num);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // On success the reply value is stored, the import is marked ready, and the password field
        // loses its click handler and gets its description and length limit. The keypad controller
        // then pushes this fragment.
        if (num.intValue() == this.successCode) {
            CertImportFragment.setImportResult(this.fragment, this.redirectUrl);
            CertImportFragment.setImportReady(this.fragment, true);
            CertImportFragment.getPasswordInput(this.fragment).setOnClickListener(null);
            CertImportFragment.getPasswordInput(this.fragment).setDesc(this.fragment.getResString(com.syneno.csb.R.string.cert_input_certpassword));
            CertImportFragment.getPasswordInput(this.fragment).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
            CertImportFragment.getKeypadController(this.fragment).pushFragment(this.fragment);
            CertImportFragment.getPasswordInput(this.fragment).onNFilter(null, 6868156910171058480L, 256);
            CertImportFragment certImportFragment = this.fragment;

            certImportFragment.checkAndRun(certImportFragment.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
            return;
        }
        // -1 and -2 both show the import-page failure text, and -3 shows the parsing failure text.
        // -4 shows the server's last token as the message, and any other value shows an empty one.
        String g = num.intValue() != this.noUrlCode ? num.intValue() != this.noResponseCode ? num.intValue() != this.parseFailCode ? num.intValue() != this.redirectCode ? "" : this.redirectUrl : this.fragment.getResString(com.syneno.csb.R.string.cert_import_fail_parsing_import_result) : this.fragment.getResString(com.syneno.csb.R.string.cert_import_fail_get_import_page) : this.fragment.getResString(com.syneno.csb.R.string.cert_import_fail_get_import_page);
        AlertHelper2.showMessage(this.fragment.getContext(), this.fragment.getResString(com.syneno.csb.R.string.default_alert_title), g);
    }
}
