/*
 * Handles the BankPay reply to a payment request. The response is turned into a JSON string,
 * parsed, and its result field is compared with an expected value. On a mismatch, two error fields
 * are shown, the QR fragment's timer is cancelled and the main screen returns. On a match, the QR
 * text and barcode number are stored on the fragment, and the screen is refreshed only if both are
 * non-empty.
 */
package app.ui;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.R;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayResponseListener2 implements BankPay.OnResponseListner {
	public final BankPayClickListener screen;

	public BankPayResponseListener2(BankPayClickListener screen) {
		this.screen = screen;
	}

	@Override
	public void OnResponseListner(Response response) {
		String resp = DeviceAuthHelper.buildBankPayResponseJson(response);
		Logger2.logDebug(R.m("") + resp);
		try {
			JSONObject respondedJson = new JSONObject(resp);
			if (!R.m("").equals(respondedJson.get(R.m("")))) {
				DialogUtil.showMessage(screen.owner.getContext()
							, screen.owner.getContext().getString(com.syneno.csb.R.string.default_alert_title)
							, respondedJson.get(R.m("")) + R.m("")
									+ respondedJson.get(R.m("")) + R.m(""));
				PaymentQrFragment.cancelTimer(screen.owner);
				screen.owner.showMain();
			} else {
				PaymentQrFragment.setQrText(screen.owner, respondedJson.get(R.m("")).toString());
				PaymentQrFragment.setBarcodeNumber(screen.owner, respondedJson.get(R.m("")).toString());

				// If either value is empty, both stay stored on the fragment but no timer, view or
				// code is updated.
				if (!"".equals(PaymentQrFragment.getQrText(screen.owner))
						&& !"".equals(PaymentQrFragment.getBarcodeNumber(screen.owner))) {

					// Seconds become milliseconds here, so a 180-second timeout becomes 180000 ms.
					SessionTimer.getInstance().setTimeoutMillis(1000 * PaymentQrFragment.getTimeoutSeconds(screen.owner));
					SessionTimer.getInstance().storeAndRestartTimer(PaymentQrFragment.getQrText(screen.owner).toString());

					PaymentQrFragment.getBarcodeNoView(screen.owner).setText(PaymentQrFragment.getBarcodeNumber(screen.owner));
					PaymentQrFragment.restartTimer(screen.owner);
					screen.owner.generateCodes();
					screen.owner.activity.setPageName(R.m(""));
					DeviceAuthHelper.logScreenLayout(screen.owner.activity, screen.owner.activity.getPageName(), 1000);
				}
			}
		} catch (JSONException e) {
			// A missing key also throws JSONException, so in that case the screen stays unchanged
			// and only the error is logged.
			e.printStackTrace();
			Crashlytics.logException(new CodedException(4096, e.getMessage()));
		}
	}
}
