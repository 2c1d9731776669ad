/*
 * Acts as the connection callback for an app-to-app exchange and packs the stored transfer fields
 * into a Bundle when the result arrives. It sends that bundle through the shared manager, along
 * with a result callback that wraps this responder. Two request shapes exist, chosen by comparing
 * appScheme with a fixed key. One carries only the transaction type, bank code and session key.
 * The other carries an encrypted payload built from all thirteen string fields. Each failure case
 * posts an alert runnable through MainHandler.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.answers.R;

import kr.or.ixrirel.bankey.messenger.AppToAppDefine;
import kr.or.ixrirel.bankey.messenger.AppToAppManager;

/**
 * Builds and sends the app-to-app request once the connection callback reports success.
 */
public final class AppToAppResponder implements AppToAppDefine.AppToAppCallback {

    /**
     * These values are captured at construction and never change. appScheme selects both the
     * request shape and the send target, and sessionKey goes into either shape.
     */
    public final String appScheme;
    public final String bankCode;
    public final String sessionKey;

    public final String cardNo;
    public final String accountNo;
    public final String amount;
    public final String memo;
    public final String bankName;
    public final String transferType;
    public final String recipient;
    public final String fee;
    public final String note;
    public final String reference;

    /**
     * context is used for the manager lookup, and listener is not read anywhere within this class.
     */
    public final Context context;
    public final FragmentHost listener;

    @Override
    public void onComplete(final String result) {
        // TextUtils.equals tolerates null, so a null result is treated like any other non-OK
        // result and takes the alert branch.
        if (TextUtils.equals(result, AppToAppDefine.ERROR_OK)) {
            Bundle bundle = new Bundle();
            // 요청 파라미터 설정
            if (appScheme.equals(R.m(""))) {
                bundle.putString(AppToAppDefine.TRTYPE, kr.co.cynenia.fpms.R.m(""));
                bundle.putString(AppToAppDefine.BANKCD, bankCode);
                bundle.putString(AppToAppDefine.SESSIONKEY, sessionKey);
            } else {
                AppToAppDefine.AppToAppRequest request = new AppToAppDefine.AppToAppRequest();
                String encryptRequest = request.setReqParam(DeviceAuthHelper.randomBytes, sessionKey,
                        appScheme, bankCode, cardNo, accountNo, amount, memo, bankName,
                        transferType, recipient, fee, note, reference);
                // ERROR_DEFAULT marks a failed encryption, and only a result different from it is
                // stored in the bundle.
                if (!TextUtils.equals(encryptRequest, AppToAppDefine.ERROR_DEFAULT)) {
                    bundle.putString(R.m(""), encryptRequest);
                } else {
                    Logger2.logDebug(kr.co.cynenia.fpms.R.m(""));
                    MainHandler.post(new ErrorAlertRunnable(this));
                }
            }

            AppConfig4 appConfig = AppConfig4.getInstance();
            String platformName = appConfig.getPlatformName();
            // A null or empty platform name falls back to VerifyMode.DEFAULT_MODE; otherwise the
            // configured name is stored.
            if ((platformName == null) || platformName.equals("")) {
                bundle.putString(kr.co.cynenia.fpms.R.m(""), VerifyMode.DEFAULT_MODE);
            } else {
                bundle.putString(R.m(""), platformName);
            }

            // 요청 전달
            AppToAppResultCallback callback = new AppToAppResultCallback(this);
            // This repeats the scheme test from above. In the fixed-key case the bundle is sent
            // with the numeric code 98, and every other scheme is sent to appScheme itself.
            if (appScheme.equals(R.m(""))) {
                AppToAppManager manager = AppToAppManager.getInstance(context, callback);
                manager.send(98, bundle);
            } else {
                AppToAppManager manager = AppToAppManager.getInstance(context, callback);
                manager.send(appScheme, bundle);
            }
        } else {
            Logger2.logDebug(kr.co.cynenia.fpms.R.m(""));
            // No request is built or sent on this path.
            MainHandler.post(new AlertDialogRunnable(this));
        }
    }

    /**
     * Stores all fifteen arguments as given without any validation, so a null appScheme only fails
     * later, in onComplete.
     */
    public AppToAppResponder(final String appScheme, final String bankCode, final String sessionKey, final String cardNo, final String accountNo, final String amount, final String memo, final String bankName, final String transferType, final String recipient, final String fee, final String note, final String reference, final Context context, final FragmentHost listener) {
        super();
        this.appScheme = appScheme;
        this.bankCode = bankCode;
        this.sessionKey = sessionKey;
        this.cardNo = cardNo;
        this.accountNo = accountNo;
        this.amount = amount;
        this.memo = memo;
        this.bankName = bankName;
        this.transferType = transferType;
        this.recipient = recipient;
        this.fee = fee;
        this.note = note;
        this.reference = reference;
        this.context = context;
        this.listener = listener;
    }
}
