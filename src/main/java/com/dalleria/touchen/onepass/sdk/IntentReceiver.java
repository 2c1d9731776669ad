package com.dalleria.touchen.onepass.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receiver put into the background screen's intent: the screen, once up, hands over its own receiver,
 * which the main flow tells when it ends.
 */
public class IntentReceiver extends ResultReceiver {
    private final MainCallback callback;

    public IntentReceiver(MainCallback callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData != null) {
            callback.resultReceiver = resultData.getParcelable(OPBackgroundActivity.BACKGROUND_RECEIVER_KEY);
        }
    }
}
