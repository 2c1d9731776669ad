/*
 * Turns a BankPay response into a JavaScript call for the hosting web page. The response is
 * rendered as JSON, an event name is picked from the request's type value, and the assembled
 * script is evaluated on the context. The current fragment is then popped and hidden. The context
 * must be a BaseMainActivity, because both calls cast it.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.livedata.core.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Request;
import kr.or.kftc.api.bankpay.net.data.Response;

public final class BankPayResponseListener implements BankPay.OnResponseListner {
    public final Request request;
    public final Context context;

    @Override
    public void OnResponseListner(Response response) {
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(response).toString());
        String parsedResult = DeviceAuthHelper.buildBankPayResponseJson(response);
        String type = (String) request.get(ParamParser.decodeXor(""));
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(type).append(ParamParser.decodeXor("")).append(parsedResult).toString());
        // Three-way choice: the first type value gives one event name, either of two further
        // values gives a second, and any other value, including null, gives a third.
        String eventType = R.m("").equals(type) ? ParamParser.decodeXor("") : (R.m("").equals(type) || ParamParser.decodeXor("").equals(type)) ? R.m("") : ParamParser.decodeXor("");
        String js = new StringBuilder().insert(0, R.m("")).append(eventType).append(ParamParser.decodeXor("")).append(parsedResult).append(R.m("")).toString();
        Logger2.logDebug(new StringBuilder().insert(0, ParamParser.decodeXor("")).append(js).append(R.m("")).toString());
        ((BaseMainActivity) this.context).evaluateScript(js);
        ((BaseMainActivity) this.context).popFragmentAndHide();
    }

    public BankPayResponseListener(Request request, Context context) {
        this.request = request;
        this.context = context;
    }
}
