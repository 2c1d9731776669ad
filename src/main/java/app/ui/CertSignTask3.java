/*
 * Signs an authentication request off the main thread with the certificate chosen in a
 * CertFragment2. onPreExecute replaces any visible loading dialog with a new non-cancelable one.
 * doInBackground reads the selected certificate's subject and expiry, fetches a token from the
 * server's SSO indicator URL, keeps that token only if its Base64 decoding is all digits, and
 * signs with the user's key and password. onPostExecute dismisses the dialog and, on success,
 * passes the signature and certificate details back in a Bundle; the fields written in the
 * background are read there.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import ch.acra.acra.R;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

public class CertSignTask3 extends AsyncTask<String, Void, Integer> {
    public final CertFragment2 fragment;

    public String result;
    public String password;
    public String subjectDn;
    public String expiryDate;

    private CertSignTask3(CertFragment2 fragment) { this.fragment = fragment; }

    /**
     * The handler argument is not stored; this constructor only delegates to the private one.
     */
    public CertSignTask3(CertFragment2 fragment, CertVerifyHandler certVerifyHandler) {
        this(fragment);
    }

    public final int baseCode = 0;
    /**
     * requestCode evaluates to -1 and errorCode equals it; doInBackground returns -1 on any
     * signing failure, while onPostExecute acts only on baseCode, which is 0.
     */
    public final int requestCode = baseCode - 1;
    public final int errorCode = requestCode;
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A previous dialog is cancelled first so it is not left showing once the field is
        // overwritten.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        fragment.loadingDialog = new LoadingDialog(fragment.getContext());
        fragment.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.show();
    }

    @Override
    public Integer doInBackground(String... strings) {
        // A null argument array makes the task return null without signing.
        if (strings == null)
            return null;
        // Only the first argument is used, as the certificate password; it is kept in a field
        // because onPostExecute puts it into the result Bundle.
        password = strings[0];

        // The certificate here and the user key below are looked up with the same selected index,
        // so both refer to the same entry.
        X509Certificate cert = CertFragment2.getCertManager(fragment).viewCertificateInfo(CertFragment2.getSelectedCertIndex(fragment));

        SimpleDateFormat dateFormat = new SimpleDateFormat(CertInfo2.xorMask(""));
        expiryDate = dateFormat.format(cert.getNotAfter());
        subjectDn = cert.getSubjectDN().toString();

        String[] selectedUserKey = CertFragment2.getCertManager(fragment).getSeletedUserKey(CertFragment2.getSelectedCertIndex(fragment));

        StringBuilder requestUrl = new StringBuilder();
        requestUrl
                .append(AppConfig.serverUrl)
                .append(AppConfig4.getInstance().getSsoIndicatorUrl())
        ;
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(requestUrl.toString()).append(CertInfo2.xorMask("")).toString());
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode, new StringBuilder().insert(0,R.m("")).append(requestUrl.toString()).append(CertInfo2.xorMask("")).toString());
        // syncCookies with type F returns the token string for the given URL; a null or blank
        // result leaves the token null.
        String CSRFToken = HttpClient2.getInstance().syncCookies(requestUrl.toString(), HttpClient2.CookieSyncType.F);
        // the token value itself is kept out of the logs
        Logger2.logDebug(new StringBuilder().insert(0,R.m("")).append(CertInfo2.xorMask("")).toString());
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode,new StringBuilder().insert(0,R.m("")).append(CertInfo2.xorMask("")).toString());
        if (CSRFToken != null  && CSRFToken.trim().length() != 0) {
            // Example: a token whose Base64 decoding is "12345" is kept, while one decoding to
            // "12a45" becomes null, and signing then goes ahead without a token.
            CSRFToken = CSRFToken.trim().replaceAll(R.m(""),"");
            byte[] decodedByte = Base64.decode(CSRFToken, Base64.DEFAULT);
            boolean isDigit = TextUtils.isDigitsOnly(new String(decodedByte)) ;
            if (!isDigit) {
                CSRFToken = null;
            }
        }
        else {
            CSRFToken = null;
        }

        Logger2.logDebug(new StringBuilder().insert(0,CertInfo2.xorMask("")).append(R.m("")).toString());
        DeviceAuthHelper.writeLogFile(AppConfig.debugMode,new StringBuilder().insert(0,CertInfo2.xorMask("")).append(R.m("")).toString());

        try {
            // CSRF 토큰값과 데이터를 파라메터로 전달하여 서명
            byte[] signByte = XSafeSign.authSign(
                    selectedUserKey[0],	selectedUserKey[1],
                    password.toCharArray(), "".getBytes(),
                    CSRFToken, true, 1);
            // The signature bytes are turned into a string and a pattern is stripped from it
            // before it becomes the result.
            result = new String(signByte);
            result = result.replaceAll(CertInfo2.xorMask(""), "");

            return baseCode;
        } catch (INIXSAFEException e) {
            Logger2.logErrorTag(new StringBuilder().insert(0,R.m("")).append(e.getLocalizedMessage()).toString());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode,new StringBuilder().insert(0,CertInfo2.xorMask("")).append(e.getLocalizedMessage()).toString());
            // On failure, result holds the common error text followed by the library's message,
            // but onPostExecute only acts on success.
            result = new StringBuilder().insert(0, fragment.getResString(com.syneno.csb.R.string.common_error_occurrence)).append(R.m("")).append(e.getErrorMessage()).toString();
        } catch (Exception e) {
            Logger2.logErrorTag(new StringBuilder().insert(0,CertInfo2.xorMask("")).append(e.getLocalizedMessage()).toString());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode,new StringBuilder().insert(0,R.m("")).append(e.getLocalizedMessage()).toString());
            result = new StringBuilder().insert(0, fragment.getResString(com.syneno.csb.R.string.common_error_occurrence)).append(CertInfo2.xorMask("")).append(e.getLocalizedMessage()).toString();
        }
        return requestCode;
    }

    @Override
    public void onPostExecute(Integer code) {
        super.onPostExecute(code);

        // The dialog is dismissed for every outcome before the code is checked.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        if (code == baseCode) {
            Bundle bundle = new Bundle();
            bundle.putInt(R.m(""), CertFragment2.getPageCode(fragment));
            bundle.putInt(CertInfo2.xorMask(""), 1025);
            bundle.putString(R.m(""), subjectDn);
            bundle.putString(CertInfo2.xorMask(""), expiryDate);
            bundle.putString(R.m(""), password);
            bundle.putString(CertInfo2.xorMask(""), result);

            // If no fragment with the result tag is found, the Bundle goes back through the host
            // fragment's goBack; otherwise it is stored on the fragment found by the back tag,
            // which must be a CertFragment or the cast fails.
            if (fragment.getFragmentManager() == null ||
                    fragment.getFragmentManager().findFragmentByTag(CertFragment2.getResultTag(fragment)) == null) {
                CertFragment2.getHostFragment(fragment).goBack(bundle);
            } else {
                CertFragment senderFragment = (CertFragment) fragment.getFragmentManager().findFragmentByTag(CertFragment2.getBackTag(fragment));
                senderFragment.setSavedState(bundle);
            }

            // In both cases the fragment then leaves its screen with the value 272.
            fragment.onBackState(272);
        }
    }
}
