/*
 * Response listener that hands each received bundle, with the payment object given at
 * construction, to a static method of that class.
 */
package app.bankpay.secure;

import android.os.Bundle;

import kr.or.kftc.api.bankpay.BankPay;

public class BankPayResponseRelay implements NetCallbacks.OnNetResponseListner {
	
	public final BankPay bankPay;

	public BankPayResponseRelay(BankPay bankpay) {
		bankPay = bankpay;
	}
	
	@Override
	public void OnNetResponseListner(Bundle bundle) {
		BankPay.I(bankPay, bundle);
	}
}
