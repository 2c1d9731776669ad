/*
 * Carries a payment request from the web bridge and, when run, chooses by the action string. It
 * either sends a KFTC BankPay request built from the order id or opens CertSignFragment with every
 * field in a Bundle.
 */
package app.ui;

import android.os.Bundle;

import androidx.transition.R;

import com.syneno.smart.ui.web.KNBJSInterface;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Request;

public class BankPayRunnable implements Runnable {
    public final KNBJSInterface bridge;
    public final String action;
    public final String sessionKey;
    public final String bankCode;
    public final String transferAmount;
    public final String callbackUrl;
    public final String accountNo;
    public final String payerName;
    public final String memo;
    public final String orderId;
    /**
     * Arguments arrive in a different order from the field declarations, so callers must pass
     * action, orderId, payerName, bankCode, accountNo, transferAmount, memo, callbackUrl and
     * sessionKey in that order.
     */
    public BankPayRunnable(KNBJSInterface jsInterface,String action,String orderId,String payerName,String bankCode,String accountNo,String transferAmount,String memo,String callbackUrl,String sessionKey) {
        this.bridge = jsInterface;
        this.action = action;
        this.orderId = orderId;
        this.payerName = payerName;
        this.bankCode = bankCode;
        this.accountNo = accountNo;
        this.transferAmount = transferAmount;
        this.memo = memo;
        this.callbackUrl = callbackUrl;
        this.sessionKey = sessionKey;
    }

    @Override
    public void run() {

            // For the one matching action, only BankPay.BIZ_CODE, a fixed value and orderId go
            // into the request; the other fields are ignored on this path.
            if(R.m("").equals(this.action)) {

                Request request = new Request(this.bridge.context, com.crashlytics.android.R.m("")).put(R.m(""),BankPay.BIZ_CODE)
                        .put(com.crashlytics.android.R.m(""),R.m(""))
                        .put(com.crashlytics.android.R.m(""),this.orderId);

                DeviceAuthHelper.sendBankPayRequest(this.bridge.context,request);
            } else {
                // Any other action packs all nine fields and launches the fragment through the
                // static KNBJSInterface.appController.
                Bundle bundle = new Bundle();

                bundle.putString(R.m(""),this.action);
                bundle.putString(com.crashlytics.android.R.m(""),this.payerName);
                bundle.putString(R.m(""),this.bankCode);
                bundle.putString(com.crashlytics.android.R.m(""),this.accountNo);
                bundle.putString(R.m(""),this.transferAmount);
                bundle.putString(com.crashlytics.android.R.m(""),this.orderId);
                bundle.putString(R.m(""),this.memo);
                bundle.putString(com.crashlytics.android.R.m(""),this.callbackUrl);
                bundle.putString(R.m(""),this.sessionKey);

                KNBJSInterface.appController.launchFragment(CertSignFragment.class,bundle);

            }

    }
}
