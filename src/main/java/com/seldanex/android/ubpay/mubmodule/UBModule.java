package com.seldanex.android.ubpay.mubmodule;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

import java.util.Map;

/**
 * Entry of the UBPay payment module: set up for the app's package, keeps the push token in step with
 * the UBPay server, tells the user's registration state and opens the UBPay screen
 * ({@link UBMainActivity}) for a menu, the QR reader or a payment passed in by another app.
 * The UBPay server is a payment network that is not reachable here: the token sync answers
 * {@link #RESULT_NETWORK_UNAVAILABLE} and a user with no UBPay registration on this device is
 * {@link #AUTH_NOT_REGISTERED}.
 */
public class UBModule {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NETWORK_UNAVAILABLE = -1;
    public static final int AUTH_NOT_REGISTERED = 1;

    static final String MAIN_ACTIVITY = "com.seldanex.android.ubpay.mubmodule.UBMainActivity";

    /** Launch mode of the next UBMainActivity start (-1 when none). */
    public static int launchMode = -1;

    private static UBModule instance;

    private String packageName;
    private Context context;
    private String pushToken;

    public static synchronized UBModule getUBModule() {
        if (instance == null) {
            instance = new UBModule();
        }
        return instance;
    }

    public static String lookup(String s) {
        return s;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void initModule(Context context) {
        this.context = context;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /** Sends the push token to the UBPay server; the handler gets the result code as Message.what. */
    public void syncPushToken(Context context, String token, Handler handler) {
        if (this.context == null) {
            initModule(context);
        }
        this.pushToken = token;
        if (handler != null) {
            handler.sendEmptyMessage(RESULT_NETWORK_UNAVAILABLE);
        }
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Tells the user's UBPay registration state to the handler (Message.what). */
    public void getAuthState(Context context, Handler handler) {
        if (this.context == null) {
            initModule(context);
        }
        if (handler != null) {
            handler.sendEmptyMessage(AUTH_NOT_REGISTERED);
        }
    }

    /** Opens the UBPay screen on the given menu, with the page's data. */
    public void startUBpay(Activity activity, int requestCode, int menu, String data, String url) {
        start(activity, requestCode, menu, data, url);
    }

    /** Opens the UBPay screen without a menu, on its QR reader. */
    public void startUBpayQrReader(Activity activity, int requestCode, String data, String url) {
        start(activity, requestCode, -1, data, url);
    }

    /** Opens the UBPay screen for a payment another app passed in. */
    public void startUBpayWithIntent(Activity activity, int requestCode, int menu, String intentData) {
        start(activity, requestCode, menu, intentData, null);
    }

    private void start(Activity activity, int requestCode, int mode, String data, String url) {
        if (activity == null) {
            return;
        }
        launchMode = mode;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, MAIN_ACTIVITY));
        intent.putExtra(lookup(""), mode);
        if (data != null) {
            intent.putExtra(lookup(""), data);
        }
        if (url != null) {
            intent.putExtra(lookup(""), url);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** True when the push data came from the UBPay server. */
    public boolean checkUBpayPush(Map data) {
        return data != null && data.containsKey(lookup(""));
    }

    /** The UBPay push data as the JSON text the notification carries. */
    public String convertUBpayPushData(Map data) {
        return data == null ? "" : new JSONObject(data).toString();
    }
}
