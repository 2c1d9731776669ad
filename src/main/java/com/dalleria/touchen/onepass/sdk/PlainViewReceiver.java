package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Answer of the plain-text view of the data to sign: confirmed goes on with the job list, anything
 * else ends the flow as cancelled by the user (3).
 */
public class PlainViewReceiver extends ResultReceiver {
    private final MainCallback callback;

    public PlainViewReceiver(MainCallback callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            callback.handleAuthResult(1200, resultData);
        } else {
            callback.finishWithError(3, "");
        }
    }
}
