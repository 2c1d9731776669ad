package com.dalleria.touchen.onepass.sdk;

import android.os.Message;

import com.dalleria.common.OPHandler;

/**
 * Requests of the job handlers to the main flow: hand the transaction to show or the data to sign to
 * the app, or open the plain-text view of the data to sign.
 */
public class CallbackHandler extends OPHandler {
    public static final int SEND_AUTH_TRANSACTION = 1;
    public static final int SEND_P7_SIGN_DATA = 2;
    public static final int START_PLAIN_VIEW = 3;

    private final MainCallback callback;

    public CallbackHandler(MainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_AUTH_TRANSACTION:
                callback.sendAuthTransaction();
                break;
            case SEND_P7_SIGN_DATA:
                callback.sendP7SignData();
                break;
            case START_PLAIN_VIEW:
                callback.startPlainView();
                break;
            default:
                break;
        }
    }
}
