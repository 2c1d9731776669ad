/*
 * Runs certificate-based login signing off the UI thread for a LoginFragment and routes the
 * outcome back to that fragment. onPreExecute replaces any visible loading dialog with a new one
 * that cannot be cancelled, and clears resultMessage. doInBackground fetches a cookie value from
 * the server, keeps it only if it Base64-decodes to digits, and signs with the selected
 * certificate and the given password. onPostExecute dismisses the dialog and then either builds
 * the login arguments or shows the error text. resultMessage holds the signed text on success and
 * the error message on failure.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.drawerlayout.R;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;

import java.security.cert.X509Certificate;

public class CertificateSignTask extends AsyncTask<String, Void, Integer> {

    /**
     * The fragment whose certManager, certIndex, loginType, loadingDialog and pendingArgs all
     * three callbacks read or write.
     */
    public final LoginFragment host;
    /**
     * doInBackground returns one of these two codes, and onPostExecute compares against
     * successValue to choose the success branch or the error branch.
     */
    public final int successValue = 0;
    public final int failureValue = -1;

    /**
     * Set on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    public String resultMessage;


    private CertificateSignTask(LoginFragment fragment) {
        this.host = fragment;
    }

    /**
     * Passes the fragment to the private constructor, which stores it as host.
     */
    public CertificateSignTask(LoginFragment fragment, DaldatorMessageHandler handler) {
        this(fragment);
    }

    @Override
    public void onPostExecute(Integer resultValue) {
        super.onPostExecute(resultValue);

        // The dialog shown in onPreExecute is dismissed before either branch, so the alert or the
        // navigation does not appear under it.
        if ( host.loadingDialog != null && host.loadingDialog.isShowing() ) {
            host.loadingDialog.dismiss();
        }

        if ( resultValue == successValue ) {
                // Reads the certificate at the same certIndex used for signing, and stores its
                // serial number and issuer name in AppConfig.
                X509Certificate cert = host.certManager.viewCertificateInfo(host.certIndex);
                AppConfig.currentScreen = cert.getSerialNumber().toString();
                AppConfig.currentFlow = cert.getIssuerDN().toString();

                Logger2.logDebug(R.m("")+ LoginFragment.getCertFragmentTag(host)+ LogSuffixes.decode(""));
                DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("")+ LoginFragment.getLoginMode(host)+ LogSuffixes.decode(""));

                // A new Bundle replaces any earlier pendingArgs, so values from a previous attempt
                // do not carry over.
                host.pendingArgs = new Bundle();
                // 로그인 성공 처리에 필요한 정보를 설정한다.
                host.pendingArgs.putInt(R.m(""), LoginFragment.getUserId(host));
                host.pendingArgs.putInt(LogSuffixes.decode(""), 257);
                // The signed text produced by doInBackground goes into the login arguments.
                host.pendingArgs.putString(R.m(""), resultMessage);

                // initTabLabels chooses which integer is added: 1025 when it is true, 1029
                // otherwise.
                if ( host.initTabLabels ) {
                    host.pendingArgs.putInt(LogSuffixes.decode(""), 1025);
                } else {
                    host.pendingArgs.putInt(R.m(""), 1029);
                }

                // With returnAfterLogin set, the login is submitted directly. Otherwise the
                // arguments go to a CertFragment found by tag, or through the navigator if none is
                // found, and the result code is set to 272.
                if ( host.returnAfterLogin ) {
                    LoginFragment.submitLogin(host);
                } else {
                    CertFragment fragment = null;
                    // getFragmentManager returns null when the fragment is not attached. The tag
                    // lookup is then skipped and the navigator path is used.
                    if ( host.getFragmentManager() != null ) {
                        fragment = (CertFragment) host.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(host));
                    }

                    if ( fragment != null ) {
                        fragment.setSavedState(host.pendingArgs);
                    } else {
                        LoginFragment.getNavigator(host).sendMessage(host.pendingArgs);
                    }

                    host.setResultCode(272);
                }
        } else {
            // resultMessage holds the error text built in doInBackground and is shown under the
            // default alert title.
            AlertHelper2.showMessage(host.getContext(),
                host.getStringRes(com.syneno.csb.R.string.default_alert_title),
                resultMessage
            );
        }
    }

    @Override
    public Integer doInBackground(String... strings) {

        // With no argument array there is no password, so the task stops before any network or
        // signing work.
        if ( strings == null ) return null;

        // The first argument is the password, which is turned into a char array only at the
        // signing call.
        String password = strings[0];

        // Key data for the selected certificate; its first two entries are passed to authSign.
        String[] certInfo = host.certManager.getSeletedUserKey(host.certIndex);

        // The server base URL with the SSO indicator path from AppConfig4 appended.
        String ssoIndicatorUrl = AppConfig.serverUrl+AppConfig4.getInstance().getSsoIndicatorUrl();
        Logger2.logDebug(LogSuffixes.decode("")+ssoIndicatorUrl+R.m(""));
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, LogSuffixes.decode("")+ssoIndicatorUrl+R.m(""));
        String portalNak2 = HttpClient2.getInstance().fetchCookie(ssoIndicatorUrl, HttpClient2.CookieSyncType.FETCH);
        Logger2.logDebug(LogSuffixes.decode("")+portalNak2+R.m(""));
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, LogSuffixes.decode("")+portalNak2+R.m(""));
        // A null or whitespace-only value becomes null, so signing runs without it.
        if ( portalNak2 == null || portalNak2.trim().length() == 0 ) {
            portalNak2 = null;
        } else {
            portalNak2 = portalNak2.trim().replaceAll(LogSuffixes.decode(""), "");

            // The value is kept only if its Base64-decoded bytes, read as text in the default
            // charset, contain only digits; otherwise signing proceeds with null.
            byte[] nak2Data = Base64.decode(portalNak2, Base64.DEFAULT);

            String str = new String(nak2Data);

            boolean isDigit = TextUtils.isDigitsOnly(str);
            if ( !isDigit ) {
                portalNak2 = null;
            }
        }
        Logger2.logDebug(R.m("")+portalNak2+LogSuffixes.decode(""));
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("")+portalNak2+LogSuffixes.decode(""));


        try {
            // Signs with both key entries, the password chars, the login type bytes, the cookie
            // value or null, true and 1. The returned bytes become the result text.
            byte[] sign = XSafeSign.authSign(certInfo[0], certInfo[1], password.toCharArray(), host.loginType.getBytes(), portalNak2, true, 1);
            resultMessage = new String(sign);

            resultMessage = resultMessage.replaceAll(R.m(""), "");
        } catch ( INIXSAFEException e ) {
            // 예외 처리
            Logger2.logErrorTag(LogSuffixes.decode("")+e.getLocalizedMessage());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("")+e.getLocalizedMessage());
            // The error text is the localized common-error string followed by the exception's own
            // getErrorMessage.
            resultMessage = host.getStringRes(com.syneno.csb.R.string.common_error_occurrence);
            resultMessage += LogSuffixes.decode("")+e.getErrorMessage();
            // Returning failureValue sends onPostExecute to the alert branch.
            return failureValue;
        } catch ( Exception e2 ) {
            // 예외 처리
            Logger2.logErrorTag(R.m("")+e2.getLocalizedMessage());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, LogSuffixes.decode("")+e2.getLocalizedMessage());
            // Any other exception gets the same prefix followed by its localized message.
            resultMessage = host.getStringRes(com.syneno.csb.R.string.common_error_occurrence);
            resultMessage += R.m("")+e2.getLocalizedMessage();
            return failureValue;
        }

        return successValue;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if ( host.loadingDialog != null && host.loadingDialog.isShowing() ) {
            host.loadingDialog.cancel();
        }

        // Any dialog still showing was cancelled above, so host now refers only to this new one.
        host.loadingDialog = new LoadingDialog(host.getContext());
        host.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user cannot dismiss the dialog while signing runs; onPostExecute dismisses it.
        host.loadingDialog.setCancelable(false);
        host.loadingDialog.show();

        resultMessage = null;
    }
}
