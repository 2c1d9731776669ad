/*
 * Builds the certificate manager for the login fragment in the background while the fragment's
 * shared loading dialog is shown, then installs the login pager's adapter and page listener. Each
 * step is written to both the logger and the log file, and a failure is reported to Crashlytics.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.R;
import com.lordara.xsafe.cert.CertificateManager;

/**
 * 메모리에 인증서 적재
 */
public class CertManagerInitTask extends AsyncTask<String, Void, Integer> {

    public final LoginFragment fragment;

    /**
     * doInBackground returns resultCode, 0, on success and errorCode, -1, when creating the
     * manager throws.
     */
    public final int resultCode;
    public final int errorCode;

    @Override
    public Integer doInBackground(String... params) {
        String className = getClass().getSimpleName();
        String msg = className + R.m("");
        Logger2.logInfo(msg);

        msg = androidx.slidingpanelayout.R.m("");
        Logger2.logDebug(msg);
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m(""));
        msg = androidx.slidingpanelayout.R.m("");
        Logger2.logDebug(msg);
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m(""));
        try {
            fragment.certManager = new CertificateManager(fragment.getActivity());
            msg = androidx.slidingpanelayout.R.m("");
            Logger2.logDebug(msg);
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m(""));
            return resultCode;
        } catch (Exception e) {
            msg = androidx.slidingpanelayout.R.m("");
            Logger2.logErrorTag(msg + e.getLocalizedMessage());
            Crashlytics.logException(e);
            return errorCode;
        }
    }

    @Override
    public void onPreExecute() {
        String msg = R.m("");
        Logger2.logDebug(msg);
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode,androidx.slidingpanelayout.R.m(""));
        super.onPreExecute();

        // The dialog lives on the fragment, so one left showing by an earlier task is cancelled
        // before the new one replaces it.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }

        fragment.progressDialog = new LoadingDialog(fragment.getContext());
        fragment.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();

        msg = R.m("");
        Logger2.logDebug(msg);
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, androidx.slidingpanelayout.R.m(""));
    }

    private CertManagerInitTask(LoginFragment fragment) {
        this.fragment = fragment;
        this.resultCode = 0;
        this.errorCode = -1;
    }

    /**
     * The access tag is not used; both codes are fixed by the private constructor.
     */
    public CertManagerInitTask(LoginFragment fragment, AccessTag accessTag) {
        this(fragment);
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        // The result code is not consulted, so the adapter and page listener are installed after
        // both success and failure.
        fragment.loginPager.setAdapter(new BaseFragment(fragment));
        fragment.loginPager.addOnPageChangeListener(new PagerPageListener(this));

    }
}
