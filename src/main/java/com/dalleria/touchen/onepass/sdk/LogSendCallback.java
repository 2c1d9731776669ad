package com.dalleria.touchen.onepass.sdk;

import android.os.Bundle;
import android.os.Message;

import com.dalleria.common.OPHandler;

/**
 * End of sending the SDK's log file to the log server: the flow's result then goes to the app.
 */
public class LogSendCallback extends OPHandler {
    private final MainCallback callback;
    private final Bundle resultData;

    public LogSendCallback(MainCallback callback, Bundle resultData) {
        this.callback = callback;
        this.resultData = resultData;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.sendResultToReceiver();
        OnePassManager.ResponseToApp(callback.responseTarget, resultData);
    }
}
