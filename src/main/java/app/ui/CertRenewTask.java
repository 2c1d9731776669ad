/*
 * Renews the user's certificate through INIPluginCertHandler.UpdateCertificate and reports the
 * outcome to the issuing screen. doInBackground reads the cert number, type, validity days and new
 * password from CertIssueFragment2, uses AppConfig.lastResult as the old password, and on success
 * saves the returned certificate, plus the KM certificate if one came back, with a new
 * CertificateManager. It returns one of three codes and leaves a message in errorMessage on
 * failure. onPostExecute, on the UI thread, either shows that message or hands a result bundle to
 * CertFragment or the navigator and goes back.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;
import com.syneno.csb.R;
import com.syneno.smart.comm.etc.RealPathUtil;

public class CertRenewTask extends AsyncTask<String, Void, Integer> {
    /**
     * Result codes fixed by the constructor: 0 is success, -1 is a failure reported by the
     * renewal, -2 is an exception; onPostExecute only checks for 0.
     */
    public final int successCode;
    public final int failCode;
    public final int exceptionCode;
    public final CertIssueFragment2 host;
    public LoadingDialog progressDialog;
    /**
     * Failure text built in doInBackground and shown by onPostExecute; it stays null on success.
     */
    public String errorMessage;

    private CertRenewTask(final CertIssueFragment2 certIssueFragment) {
        this.host = certIssueFragment;
        this.successCode = 0;
        this.failCode = -1;
        this.exceptionCode = -2;
        this.errorMessage = null;
    }

    // The marker parameter only distinguishes this constructor from the private one
    public CertRenewTask(final CertIssueFragment2 certIssueFragment, final CertIssueAccessTag accessTag) {
        this(certIssueFragment);
    }

    @Override
    public Integer doInBackground(final String... params) {
        // Starts as the exception code, so the outer catch only has to set the message.
        int result = this.exceptionCode;
        final String userId = CertIssueFragment2.getCertNo(this.host);
        // These parseInt calls run outside the try, so a non-numeric type or day count throws
        // NumberFormatException out of doInBackground.
        final int certType = Integer.parseInt(CertIssueFragment2.getCertType(this.host));
        final int days = Integer.parseInt(CertIssueFragment2.getDays(this.host));
        final String oldPasswd = AppConfig.lastResult;
        final String newPw = CertIssueFragment2.getPassword(this.host);
        final INIPluginCertHandler handler = new INIPluginCertHandler();
        try {
            Logger2.logDebug(androidx.coordinatorlayout.R.m("") + userId);
            Logger2.logDebug(RealPathUtil.decodeXor("") + certType);
            Logger2.logDebug(androidx.coordinatorlayout.R.m("") + days);
            // The four paths come from the host's CertificateManager for its user id: certificate,
            // private key, KM certificate and KM private key. Both passwords are passed as char
            // arrays, and a null lastResult makes toCharArray throw, which the outer catch turns
            // into the exception code.
            final CMPResult cmpResult = handler.UpdateCertificate(userId, certType, null, null, CertIssueFragment2.getCertManager(this.host).getUserCertificatePath(CertIssueFragment2.getUserId(this.host)), CertIssueFragment2.getCertManager(this.host).getUserPrivateKeyPath(CertIssueFragment2.getUserId(this.host)), CertIssueFragment2.getCertManager(this.host).getUserKMCertificatePath(CertIssueFragment2.getUserId(this.host)), CertIssueFragment2.getCertManager(this.host).getUserKMPrivateKeyPath(CertIssueFragment2.getUserId(this.host)), oldPasswd.toCharArray(), newPw.toCharArray(), days, 1);
            // The inner try catches errors from saving the returned certificates, apart from
            // errors in the update call; both paths end with the exception code and a message.
            try {
                if (cmpResult != null && cmpResult.isSuccess()) {
                    final CertificateManager certificateManager = new CertificateManager(this.host.getActivity());
                    certificateManager.saveCertificate(cmpResult.getX509UserCert(), cmpResult.getEncPrivateKey());
                    // The KM pair is saved only when the result holds a KM certificate.
                    if (cmpResult.getUserKmCert() != null) {
                        certificateManager.saveCertificate(cmpResult.getX509UserKmCert(), cmpResult.getKmEncPrivateKey());
                    }
                    result = this.successCode;
                } else {
                    Logger2.logErrorTag(androidx.coordinatorlayout.R.m("") + cmpResult.getErrorMsg() + RealPathUtil.decodeXor(""));
                    this.errorMessage = this.host.getResString(R.string.cert_renew_fail_renew_cert) + androidx.coordinatorlayout.R.m("") + cmpResult.getErrorMsg();
                    result = this.failCode;
                }
            } catch (Exception e) {
                Logger2.logErrorTag(RealPathUtil.decodeXor("") + e.getMessage() + androidx.coordinatorlayout.R.m(""));
                this.errorMessage = this.host.getResString(R.string.cert_renew_occuer_exception_renew_cert) + RealPathUtil.decodeXor("") + e.getMessage();
                result = this.exceptionCode;
            }
        } catch (Exception e) {
            Logger2.logErrorTag(RealPathUtil.decodeXor("") + e.getMessage() + androidx.coordinatorlayout.R.m(""));
            this.errorMessage = this.host.getResString(R.string.cert_renew_occuer_exception_renew_cert) + RealPathUtil.decodeXor("") + e.getMessage();
        }
        return result;
    }

    @Override
    public void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Any nonzero code shows errorMessage with the host's dialog listener and stops, so no
        // result bundle is sent.
        if (result != 0) {
            AlertHelper2.showNotice(this.host.getContext(), this.host.getResString(R.string.default_alert_title), this.errorMessage, this.host.dialogClickListener);
            return;
        }
        // The bundle holds the host's request code and 1025 under decoded keys. It goes to the
        // CertFragment found by the back-stack tag when that fragment exists, otherwise to the
        // navigator as a message.
        final Bundle bundle = new Bundle();
        bundle.putInt(androidx.coordinatorlayout.R.m(""), CertIssueFragment2.getRequestCode(this.host));
        bundle.putInt(RealPathUtil.decodeXor(""), 1025);
        final CertFragment certFragment = (CertFragment) this.host.getFragmentManager().findFragmentByTag(CertIssueFragment2.getBackStackTag(this.host));
        if (certFragment != null) {
            certFragment.setSavedState(bundle);
        } else {
            CertIssueFragment2.getNavigatorRef(this.host).sendMessage(bundle);
        }
        // The issue screen is left only on success.
        this.host.onBackState(272);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Cancels any dialog still showing, then shows a new one that the user cannot cancel.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        this.progressDialog = new LoadingDialog(this.host.getContext());
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
