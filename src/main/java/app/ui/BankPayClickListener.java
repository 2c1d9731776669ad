/*
 * Handles a tap on the payment button of a PaymentQrFragment. It logs the view event, resets the
 * session timeout from the fragment's timeout seconds and restarts the fragment's timer. It then
 * builds a BankPay request from the bank code, amount, merchant name and order id, and sends it
 * with a BankPayResponseListener2 that receives the reply.
 */
package app.ui;

import android.view.View;

import androidx.transition.R;

import com.crashlytics.android.Crashlytics;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.BankPayException;
import kr.or.kftc.api.bankpay.net.data.Request;

public class BankPayClickListener implements View.OnClickListener {
   public final PaymentQrFragment owner;
   
   @Override
   public void onClick(View view) {
      DeviceAuthHelper.logViewEvent(view);
      // Seconds times 1000 gives milliseconds, so a 180-second timeout becomes 180000.
      SessionTimer.getInstance().setTimeoutMillis(PaymentQrFragment.getTimeoutSeconds(owner) * 1000);
      PaymentQrFragment.restartTimer(owner);
      // Each put chains on the same Request, so all five values go into one request object that is
      // sent below.
      Request request = (new Request(owner.getContext(), com.google.firebase.iid.internal.R.decode(""))).put(R.m(""), BankPay.BIZ_CODE).put(com.google.firebase.iid.internal.R.decode(""), BankPay.getInstance().getBankCode()).put(R.m(""), PaymentQrFragment.getPayAmount(owner)).put(com.google.firebase.iid.internal.R.decode(""), PaymentQrFragment.getMerchantName(owner)).put(R.m(""), PaymentQrFragment.getOrderId(owner));

      try {
         Logger2.logDebug(new StringBuilder().insert(0, com.google.firebase.iid.internal.R.decode("")).append(request.toString()).toString());
         // A BankPayException from send lands in the catch, which prints it and reports it to
         // Crashlytics as a CodedException with code 4096 before onClick returns.
         BankPay.getInstance().send(request, new BankPayResponseListener2(this));
         return;
      } catch (BankPayException e) {
         e.printStackTrace();
         Crashlytics.logException(new CodedException(4096, e.getMessage()));
         return;
      }
   }
   
   public BankPayClickListener(PaymentQrFragment fragment) {
      owner = fragment;
   }
}
