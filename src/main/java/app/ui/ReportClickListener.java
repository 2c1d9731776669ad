/*
 * On click, collects payment details from BcQrCodeFragment (session code, merchant name, amount,
 * id, pay amount and trade number), together with four fixed fields, into a JSONObject. It wraps
 * the object's JSON text in a script string, has the main activity evaluate that script, and then
 * pops and hides the fragment.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.common.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClickListener implements View.OnClickListener {
    public final BcQrCodeFragment reporter;

    public ReportClickListener(BcQrCodeFragment reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        JSONObject object = new JSONObject();

        // A JSONException is only printed, and the script is still built from whichever fields
        // were added before the failure.
        try {
            object.put(R.m(""), com.google.firebase.analytics.connector.R.decode(""));
            object.put(R.m(""), com.google.firebase.analytics.connector.R.decode(""));
            object.put(R.m(""), "");
            object.put(com.google.firebase.analytics.connector.R.decode(""), "");
            object.put(R.m(""), BcQrCodeFragment.getSessionCode(this.reporter));
            object.put(com.google.firebase.analytics.connector.R.decode(""), BcQrCodeFragment.getMerchantName(this.reporter));
            object.put(R.m(""), BcQrCodeFragment.getAmount(this.reporter));
            object.put(com.google.firebase.analytics.connector.R.decode(""), BcQrCodeFragment.getBcId(this.reporter));
            object.put(R.m(""), BcQrCodeFragment.getPayAmount(this.reporter));
            object.put(com.google.firebase.analytics.connector.R.decode(""), BcQrCodeFragment.getTradeNo(this.reporter));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // object.toString() produces compact JSON text, which is placed between a fixed prefix and
        // suffix.
        String script = new StringBuilder().insert(0, R.m("")).append(object.toString()).append(com.google.firebase.analytics.connector.R.decode("")).toString();
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(script).append(com.google.firebase.analytics.connector.R.decode("")).toString());
        // The script is evaluated before the fragment is popped and hidden.
        this.reporter.mainActivity.evaluateScript(script);
        this.reporter.mainActivity.popFragmentAndHide();
    }
}
