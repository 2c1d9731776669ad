/*
 * Background task that signs the owning fragment's data with the selected certificate and returns
 * the signature. onPreExecute shows a loading dialog that can't be cancelled. doInBackground
 * splits the sign source into parts, signs each one with XSafeSign and joins the results into
 * signedData. onPostExecute dismisses the dialog and, on success, delivers a result bundle, then
 * moves the fragment to back state 272.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.vectordrawable.R;

import com.lordara.xsafe.cert.XSafeSign;

import java.io.UnsupportedEncodingException;

public class SignTask2 extends AsyncTask<String, Void, Integer> {
    public final EditableFragment owner;
    public final int okCode;
    public final int errorCode;
    public String signedData;

    private SignTask2(EditableFragment owner) {
        this.owner = owner;
        okCode = 0;
        errorCode = -1;
    }

    // Entry point for the owning fragment; the marker argument is not used
    public SignTask2(EditableFragment owner, SignTaskKey key) {
        this(owner);
    }


    @Override
    public Integer doInBackground(String... args) {
        // args[0] must be present; every sign call gets it as a char array.
        String plainText = args[0];
        // userKey is read at indexes 0 and 1 below, so the selected key needs both entries.
        String[] userKey = EditableFragment.getCertManager(this.owner).getSeletedUserKey(EditableFragment.getCertIndex(this.owner));

        try {
            int validationPacketCount = 1;
            String[] dataArray = EditableFragment.getSignSource(this.owner).split(kr.or.kftc.api.bankpay.R.m(""));

            Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(dataArray.length).append(kr.or.kftc.api.bankpay.R.m("")).toString());
            String cookie = null;

            String origin = new StringBuilder().insert(0, AppConfig.serverUrl).append(AppConfig4.getInstance().getSsoIndicatorUrl()).toString();
            String cookieString = HttpClient2.getInstance().getCookie(origin, HttpClient2.CookieSyncType.GET);

            // The cookie comes from the server URL plus the SSO indicator path and is used only
            // when the response isn't blank; otherwise the signer gets null.
            if (cookieString != null && cookieString.trim().length() != 0) {
                cookie = cookieString.replaceAll(R.m(""), "");
            }

            StringBuilder tmp = new StringBuilder();
            int length = dataArray.length;
            for (int i = 0; i < length; ++i) {
                String data = dataArray[i];
                byte[] signData = null;

                // useAuthSign chooses authSign over sign; both get the same arguments, including
                // validationPacketCount 1.
                if (this.owner.useAuthSign) {
                    Logger2.logDebug(kr.or.kftc.api.bankpay.R.m(""));
                    signData = XSafeSign.authSign(userKey[0], userKey[1], plainText.toCharArray(), data.getBytes(this.owner.charset), cookie, true, validationPacketCount);
                } else {
                    Logger2.logDebug(R.m(""));
                    signData = XSafeSign.sign(userKey[0], userKey[1], plainText.toCharArray(), data.getBytes(this.owner.charset), cookie, true, validationPacketCount);
                }

                Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(signData.length).append(R.m("")).toString());

                tmp.append(new String(signData));
                tmp.append(kr.or.kftc.api.bankpay.R.m(""));
            }

            // Each signature was followed by the separator, so the last character is deleted after
            // the loop.
            tmp.deleteCharAt(tmp.length() - 1);

            this.signedData = tmp.toString();
            this.signedData = this.signedData.replaceAll(R.m(""), "");

            // In the matching sign mode, the input text and the certificate's serial number are
            // kept in AppConfig.
            if (kr.or.kftc.api.bankpay.R.m("").equalsIgnoreCase(EditableFragment.getSignMode(this.owner))) {
                AppConfig.lastResult = plainText;
                AppConfig.lastCode = EditableFragment.getCertManager(this.owner).viewCertificateInfo(EditableFragment.getCertIndex(this.owner)).getSerialNumber().toString();
            }
        } catch (UnsupportedEncodingException e3) {
            Logger2.logErrorTag(new StringBuilder().insert(0, R.m(""))
                    .append(e3.getLocalizedMessage()).toString());
            // Any failure logs and returns errorCode, so onPostExecute shows the generic error
            // message.
            return errorCode;
        } catch (Exception e) {
            Logger2.logErrorTag(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m(""))
                    .append(e.getLocalizedMessage()).toString());
            return errorCode;
        }

        return okCode;
    }


    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if(this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
            this.owner.progressDialog.dismiss();

        if (result.intValue() == okCode) {
            Bundle msg = new Bundle();
            // The bundle carries the request id, the fixed code 1025 and the joined signature.
            msg.putInt(R.m(""), EditableFragment.getRequestId(owner));
            msg.putInt(kr.or.kftc.api.bankpay.R.m(""), 1025);
            msg.putString(R.m(""), this.signedData);

            // When a fragment with the owner's tag is present, the bundle goes to the fragment
            // under the callback tag, which must be a CertFragment; otherwise the navigator sends
            // it.
            boolean containFragment = (owner.getFragmentManager() != null && owner.getFragmentManager().findFragmentByTag(EditableFragment.getFragmentTag(owner)) != null);
            if (containFragment) {
                ((CertFragment)(owner.getFragmentManager().findFragmentByTag(EditableFragment.getCallbackFragmentTag(this.owner)))).setSavedState(msg);
            } else {
                EditableFragment.getNavigator(owner).sendMessage(msg);
            }

            owner.onBackState(272);
        } else {
            owner.showMessage(owner.getResString(com.syneno.csb.R.string.common_error_occurrence));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {// dialog가 켜있으면 끄고 다시 킴.
            this.owner.progressDialog.cancel();
        }
        // Dialog 만드는 것.
        this.owner.progressDialog = new LoadingDialog(owner.getContext());
        this.owner.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.owner.progressDialog.setCancelable(false); // 뒤로가기 버튼 막아놓음
        this.owner.progressDialog.show();
    }
}
