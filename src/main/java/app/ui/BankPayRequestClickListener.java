/*
 * Checks the order token typed into the fragment and, if it is long enough, sends it in a bank
 * payment request through the BankPay SDK. The request carries the institution code, the bank
 * software vendor code and the token. The reply comes back later to a BankPayResponseHandler,
 * which is given this listener and the tapped view.
 */
package app.ui;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.syneno.csb.R;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.BankPayException;
import kr.or.kftc.api.bankpay.net.data.Request;

public class BankPayRequestClickListener implements View.OnClickListener {
	public final OrderTokenFragment inputView;

	public BankPayRequestClickListener(OrderTokenFragment inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		Logger2.logDebug(ParamParser.decodeXor("") + inputView.orderTokenInput.getText());
		// A token of fewer than six characters, such as a five-character one, gets an alert and no
		// request is sent.
		if (inputView.orderTokenInput.length() < 6) {// 주문 토큰 check
			inputView.hideKeyboard(v);
			DialogUtil.showAlertWithDefaultOk(inputView.getContext()
					, inputView.getResString(R.string.default_alert_title)
					, com.syneno.psb.R.m("")
					, new DelayedDismissClickListener(this));
		} else {
			Request request = new Request(inputView.getContext(), ParamParser.decodeXor(""))
					.put(com.syneno.psb.R.m(""), BankPay.BIZ_CODE)      // 기관코드
					.put(ParamParser.decodeXor(""), BankPay.getInstance().getBankCode())  //은행 SW 업체코드
					.put(com.syneno.psb.R.m(""), inputView.orderTokenInput.getText().toString()) // 주문 토큰값
					;
			Logger2.logDebug(ParamParser.decodeXor("") + request.toString());
			try {
				BankPay.getInstance().send(request, new BankPayResponseHandler(this, v));
			} catch (BankPayException e) {
				// A failed send is only logged to Crashlytics under code 4096; the user sees no
				// message.
				e.printStackTrace();
				Crashlytics.logException(new CodedException(4096, e.getMessage()));
			}
		}
	}

}
