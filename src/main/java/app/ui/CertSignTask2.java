/*
 * Signs a certificate login in the background and hands the result back to the calling fragment.
 * doInBackground takes the certificate, private key, password and user name as byte arrays in
 * params 0 to 3, reads the subject DN, fetches the SSO session cookie and passes it to
 * XSafeSign.authSign. onPostExecute packs the subject DN, user name, password and signed data into
 * a Bundle for the result fragment or the host. The loading dialog lives on the fragment and is
 * shown before the work and dismissed after it.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.asynclayoutinflater.R;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;
import com.lordara.xsafe.cert.CertificateManager;

import java.security.cert.X509Certificate;

/**
 * 인증서 로그인
 */
public class CertSignTask2 extends AsyncTask<byte[], Void, Integer> {
    public final CertFragment2 fragment;
    /**
     * Reset to null in onPreExecute and left null when signing throws, so the Bundle then carries
     * no signed data.
     */
    public String signedData;
    public String subjectDn;
    public String userName;
    public String password;

    private CertSignTask2(CertFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Integer doInBackground(byte[]... params) {
        if (params == null) {
            // Returning here leaves password null, so onPostExecute only dismisses the dialog.
            return null;
        }

        X509Certificate cert = null;
        try {
            cert = CertificateManager.parseCertificate(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure is only printed, which leaves subjectDn null in the result Bundle.
        if (cert != null) {
            subjectDn = cert.getSubjectDN().toString();
        }

        userName = new String(params[3]).replaceAll(R.m(""), "");
        password = new String(params[2]);

        byte[] signCert = params[0];
        byte[] signPriKey = params[1];
        String signPriPW = new String(params[2]);

        try {
            String sso_indicator_url = AppConfig4.getInstance().getSsoIndicatorUrl();
            String ssoToken = AppConfig.serverUrl + sso_indicator_url;

            String ssoCookie = HttpClient2.getInstance().getCookie(ssoToken, HttpClient2.CookieSyncType.SESSION);
            // 세션 쿠키 값은 로그에 남기지 않음
            String maskedCookie = ssoCookie == null ? null : "****";
            Logger2.logDebug(StringCodec.decode("") + maskedCookie + R.m(""));
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, StringCodec.decode("") + maskedCookie + R.m(""));
            // An absent or blank cookie yields a null session ID rather than an empty string.
            String jsessionID = (ssoCookie == null || ssoCookie.trim().length() == 0) ? null : ssoCookie.replaceAll(StringCodec.decode(""), "");

            byte[] signResultMsg = XSafeSign.authSign(signCert, signPriKey,
                    signPriPW.toCharArray(), "".getBytes(), jsessionID, true, 1);

            signedData = new String(signResultMsg);
            signedData = signedData.replaceAll(R.m(""), "");
        } catch (INIXSAFEException e) {
            Logger2.logErrorTag(StringCodec.decode("") + e.getLocalizedMessage());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("")+ e.getLocalizedMessage());
        } catch (Exception e) {
            Logger2.logErrorTag(StringCodec.decode("") + e.getLocalizedMessage());
            DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("") + e.getLocalizedMessage());
        }

        // Results travel through the fields, not the return value, which is null on every path.
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.cancel();
        }

        this.fragment.loadingDialog = new LoadingDialog(this.fragment.getContext());
        this.fragment.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.fragment.loadingDialog.setCancelable(false);
        this.fragment.loadingDialog.show();

        this.signedData = null;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);


        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
        }

        // password is set whenever doInBackground got past its null check, so this branch also
        // runs when signing failed.
        if (password != null) {
            Logger2.logDebug(StringCodec.decode("") + CertFragment2.getResultTag(fragment) + R.m(""));

            Bundle param = new Bundle();
            param.putInt(StringCodec.decode(""), CertFragment2.getPageCode(fragment));
            param.putInt(R.m(""), 257);
            param.putString(StringCodec.decode(""), subjectDn);
            param.putString(R.m(""), userName);
            param.putString(StringCodec.decode(""), password);
            param.putString(R.m(""), signedData);
            param.putInt(StringCodec.decode(""), 1025);

            String fragmentId = CertFragment2.getResultTag(fragment);
            // If a fragment is registered under the result tag the Bundle is saved into it;
            // otherwise the host fragment receives it through goBack.
            CertFragment cf = (CertFragment) fragment.getFragmentManager().findFragmentByTag(fragmentId);
            if (cf != null) {
                cf.setSavedState(param);
            } else {
                CertFragment2.getHostFragment(fragment).goBack(param);
            }

            fragment.onBackState(272);
        }
    }
}
