/*
 * Handles a BankPay response for a BankPayInitTask. When the response code equals one fixed value,
 * it builds a follow-up Request carrying the bank code, OS release, package name, app version, the
 * task's tag and the wallet version, and sends it through DeviceAuthHelper. Any other code becomes
 * a JSON object of code and message, wrapped in fixed prefix and suffix strings and run as script
 * by the shared app controller.
 */
package app.ui;

import android.os.Build;

import androidx.loader.R;

import com.syneno.smart.ui.web.KNBJSInterface;

import kr.co.cynenia.fpms.FPMSService;
import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Request;
import kr.or.kftc.api.bankpay.net.data.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseListener implements BankPay.OnResponseListner {

    public final BankPayInitTask host;

    public PaymentResponseListener(BankPayInitTask host) {
        this.host = host;
    }

    @Override
    public void OnResponseListner(Response response) {
        Logger2.logDebug(CertFragmentSwipe.decode("") + response);
        if (R.m("").equals(response.getCode())) {
            Request request = new Request(FPMSService.getContext(), CertFragmentSwipe.decode("")).put(R.m(""), BankPay.getInstance().getBankCode()).put(CertFragmentSwipe.decode(""), R.m("")).put(CertFragmentSwipe.decode(""), Build.VERSION.RELEASE).put(R.m(""), this.host.jsInterface.context.getPackageName()).put(CertFragmentSwipe.decode(""), AppConfig.versionName).put(R.m(""), this.host.tag).put(CertFragmentSwipe.decode(""), BankPay.getInstance().getWalletVersion());
            Logger2.logDebug(R.m("") + request);
            DeviceAuthHelper.sendBankPayRequest(this.host.jsInterface.context, request);
            // Returning here keeps the matching-code path from also reaching the script branch.
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put(CertFragmentSwipe.decode(""), response.getCode());
            o.put(R.m(""), response.getMessage());
            String result = CertFragmentSwipe.decode("") + o.toString() + R.m("");
            Logger2.logDebug(CertFragmentSwipe.decode("") + result + R.m(""));
            KNBJSInterface.appController.runScriptIfNotEmpty(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
