package kr.or.kftc.api.bankpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import kr.or.kftc.api.bankpay.net.data.Request;
import kr.or.kftc.api.bankpay.net.data.Response;

/**
 * Stand-in for the KFTC BankPay SDK (bank-account payment network). No payment network is reachable
 * here: init and every request are answered, on the main thread, with a Response carrying
 * {@link #CODE_NETWORK_UNAVAILABLE}, the way the SDK answers when its server cannot be reached.
 */
public class BankPay {

    public interface OnResponseListner {
        void OnResponseListner(Response response);
    }

    public static final String CODE_NETWORK_UNAVAILABLE = "9999";
    public static final String MESSAGE_NETWORK_UNAVAILABLE = "bank pay network not available";

    public static String BIZ_CODE = "";
    public static boolean DEBUG = false;
    public static boolean REAL = true;

    private static BankPay instance;

    private Context context;
    private String appKey;
    private OnResponseListner pending;

    public static synchronized BankPay getInstance() {
        if (instance == null) {
            instance = new BankPay();
        }
        return instance;
    }

    public void init(Context context, String appKey, OnResponseListner listener) throws BankPayException {
        if (context == null || listener == null) {
            throw new BankPayException("BankPay init: no context or listener");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        answerUnavailable(listener, null);
    }

    public void send(Request request, OnResponseListner listener) throws BankPayException {
        if (context == null) {
            throw new BankPayException("BankPay not initialised");
        }
        if (request == null || listener == null) {
            throw new BankPayException("BankPay send: no request or listener");
        }
        answerUnavailable(listener, request.getType());
    }

    /** Code of the bank this app is registered for; none without a completed init. */
    public String getBankCode() {
        return "";
    }

    public String getWalletVersion() {
        return "";
    }

    /** Device/environment part of a payment request built from the collected parameters. */
    public static Object getEnvString(Map<String, Object> params) {
        return params == null ? "" : new org.json.JSONObject(params).toString();
    }

    /** Hands a network answer (relayed by the SDK's network layer) to the listener waiting for it. */
    public static void I(BankPay bankPay, Bundle bundle) {
        OnResponseListner listener = bankPay.pending;
        bankPay.pending = null;
        if (listener != null) {
            listener.OnResponseListner(Response.fromBundle(bundle));
        }
    }

    private void answerUnavailable(OnResponseListner listener, String type) {
        pending = listener;
        final Bundle bundle = new Bundle();
        bundle.putString(Response.KEY_CODE, CODE_NETWORK_UNAVAILABLE);
        bundle.putString(Response.KEY_MESSAGE, MESSAGE_NETWORK_UNAVAILABLE);
        if (type != null) {
            bundle.putString(Response.KEY_TYPE, type);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                I(BankPay.this, bundle);
            }
        });
    }
}
