/*
 * Builds and sends one bank-payment Request each time it runs. run() first collects the stored
 * values, plus the BankPay singleton's bank code and wallet version, into a key-value map. It then
 * adds either the PIN and session pair or the four alternate fields, depending on mode. Next it
 * copies selected map entries into a Request built from the JS interface's context and the mode,
 * clears the map, and passes the Request to DeviceAuthHelper.sendBankPayRequest. All inputs are
 * final fields set once by the constructor.
 */
package app.ui;

import com.crashlytics.android.core.R;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.HashMap;
import java.util.Map;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.net.data.Request;

public class BankPayRequestTask implements Runnable {

    /**
     * Its context is used twice: to construct the Request and to send it.
     */
    public final KNBJSInterface jsInterface;

    public final String requestKey;
    public final String transferId;
    public final String amountValue;
    public final String accountNo;
    public final String merchantId;
    public final String orderName;
    /**
     * Selects the branch in run() and is also the Request's second constructor argument.
     */
    public final String mode;
    public final String pinValue;
    public final String sessionKey;
    public final String altAccount;
    public final String altName;
    public final String altCode;
    public final String altExtra;

    @Override
    public void run() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put(R.m(""), TextScrambler.unscrambleText(""));
        paramMap.put(R.m(""), requestKey);
        paramMap.put(TextScrambler.unscrambleText(""), transferId);
        paramMap.put(R.m(""), amountValue);
        paramMap.put(TextScrambler.unscrambleText(""), BankPay.getInstance().getBankCode());
        paramMap.put(R.m(""), accountNo);
        paramMap.put(TextScrambler.unscrambleText(""), merchantId);
        paramMap.put(R.m(""), TextScrambler.unscrambleText(""));
        paramMap.put(R.m(""), orderName);
        paramMap.put(TextScrambler.unscrambleText(""), BankPay.getInstance().getWalletVersion());

        // Key under which the mode-specific value is put into the Request; both branches assign
        // it, so it is always set before the Request is built.
        String flag;


        // equals is called on the constant, so a null mode does not throw and simply takes the
        // else branch with the alternate fields.
        if (R.m("").equals(mode)) {
            flag = TextScrambler.unscrambleText("");

            paramMap.put(R.m(""), pinValue);
            paramMap.put(TextScrambler.unscrambleText(""), sessionKey);
        } else {
            flag = R.m("");

            paramMap.put(TextScrambler.unscrambleText(""), altAccount);
            paramMap.put(R.m(""), altName);
            paramMap.put(TextScrambler.unscrambleText(""), altCode);
            paramMap.put(R.m(""), altExtra);
        }
        // Logs the whole map, including the PIN and session values when that branch ran.
        Logger2.logDebug(TextScrambler.unscrambleText("")+paramMap.toString()+R.m(""));

        // The mode-specific entry is looked up under a fixed prefix concatenated with flag, so
        // each branch's map key must equal that prefix plus its flag or the Request gets null for
        // it; getEnvString is passed the complete map, which is why the map is still filled at
        // this point.
        Request intent = new Request(jsInterface.context, mode)
                .put(TextScrambler.unscrambleText(""), BankPay.BIZ_CODE)
                .put(R.m(""), BankPay.getInstance().getBankCode())
                .put(flag, paramMap.get(TextScrambler.unscrambleText("")+flag))
                .put(R.m(""), paramMap.get(TextScrambler.unscrambleText("")))
                .put(R.m(""), paramMap.get(TextScrambler.unscrambleText("")))
                .put(R.m(""), paramMap.get(TextScrambler.unscrambleText("")))
                .put(R.m(""), TextScrambler.unscrambleText(""))
                .put(R.m(""), paramMap.get(TextScrambler.unscrambleText("")))
                .put(R.m(""), BankPay.getEnvString(paramMap));
        // Emptied only after the Request has been built and getEnvString has read it, so nothing
        // later in run() can read the collected values from the map.
        paramMap.clear();
        Logger2.logDebug(TextScrambler.unscrambleText("")+intent.toString());
        // Sending happens last, after the Request has been logged.
        DeviceAuthHelper.sendBankPayRequest(jsInterface.context, intent);
    }

    public BankPayRequestTask(KNBJSInterface jsInterface,
                       String requestKey,
                       String transferId,
                       String amountValue,
                       String accountNo,
                       String merchantId,
                       String orderName,
                       String mode,
                       String pinValue,
                       String sessionKey,
                       String altAccount,
                       String altName,
                       String altCode,
                       String altExtra) {
        this.jsInterface = jsInterface;
        this.requestKey = requestKey;
        this.transferId = transferId;
        this.amountValue = amountValue;
        this.accountNo = accountNo;
        this.merchantId = merchantId;
        this.orderName = orderName;
        this.mode = mode;
        this.pinValue = pinValue;
        this.sessionKey = sessionKey;
        this.altAccount = altAccount;
        this.altName = altName;
        this.altCode = altCode;
        this.altExtra = altExtra;
    }
}
