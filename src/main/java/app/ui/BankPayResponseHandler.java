/*
 * Receives the result of a bank-pay request, turns it into JSON, and either passes it to the web
 * page or shows an error alert. DeviceAuthHelper builds a JSON string from the response, and the
 * code and message are read from it. When the code equals a fixed value, the JSON is wrapped in
 * script text, run through the owner's bridge, and the fragment is closed.
 */
package app.ui;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.gun0912.tedpermission.R;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayResponseHandler implements BankPay.OnResponseListner {
 public final BankPayRequestClickListener owner;
 public final View view;

 public BankPayResponseHandler(BankPayRequestClickListener owner, View view) {
  this.owner = owner;
  this.view = view;
 }

 @Override
 public void OnResponseListner(Response paramResponse) {
  try {
    Logger2.logDebug(R.m("") + paramResponse);
    String response = DeviceAuthHelper.buildBankPayResponseJson(paramResponse);
    JSONObject jsonObject = new JSONObject(response);
    String reCode = jsonObject.getString(androidx.lifecycle.livedata.core.R.m(""));
    String reMsg = jsonObject.getString(R.m(""));
    // The keyboard is hidden before either branch, so it is gone whether the page continues or an
    // alert appears.
    this.owner.inputView.hideKeyboard(this.view);
    if (androidx.lifecycle.livedata.core.R.m("").equals(reCode)) {
      Logger2.logDebug(R.m("") + response);
      response = androidx.lifecycle.livedata.core.R.m("") + response + R.m("");
      Logger2.logDebug(androidx.lifecycle.livedata.core.R.m("") + response + R.m(""));
      this.owner.inputView.bridge.runScriptIfNotEmpty(response);
      this.owner.inputView.bridge.closeFragment();
    } else {
      // The alert text joins the message and the code, and its button uses
      // DelayedRefreshClickListener.
      AlertHelper2.showAlertWithDefaultOk(this.owner.inputView.getContext(), this.owner.inputView.getContext().getString(com.syneno.csb.R.string.default_alert_title), reMsg + R.m("") + reCode + androidx.lifecycle.livedata.core.R.m(""), new DelayedRefreshClickListener(this));
    } 
  } catch (JSONException jSONException) {
    jSONException.printStackTrace();
    // A missing key or malformed JSON is reported with code 4096, and nothing is shown to the
    // user.
    Crashlytics.logException(new CodedException(4096, jSONException.getMessage()));
  } 
 }
}
