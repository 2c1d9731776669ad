/*
 * Runnable that sets the BankPay library's debug and live flags from the app mode, then
 * initializes the BankPay singleton with the bridge's context and a PaymentResponseListener bound
 * to this task. If init throws, the error is printed and sent to Crashlytics instead of being
 * passed on.
 */
package app.ui;

import androidx.swiperefreshlayout.R;

import com.crashlytics.android.Crashlytics;
import com.syneno.smart.ui.web.KNBJSInterface;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.BankPayException;

public class BankPayInitTask implements Runnable {

    public final KNBJSInterface jsInterface;
    public final String tag;

    public BankPayInitTask(KNBJSInterface jsInterface, String tag) {
        this.jsInterface = jsInterface;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            // Default mode turns debug off and live on, and any other mode does the reverse, so
            // exactly one flag is true before init runs.
            if (AppConfig.isDefaultMode()) {
                BankPay.DEBUG = false;
                BankPay.REAL = true;
            } else {
                BankPay.DEBUG = true;
                BankPay.REAL = false;
            }
            BankPay.getInstance().init(jsInterface.context, R.m(""), new PaymentResponseListener(this));
        } catch (BankPayException e) {
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }
}
