package com.dalleria.touchen.onepass.sdk;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The user declined to send the log file: the flow's result goes to the app at once.
 */
public class LogDeclineListener implements DialogInterface.OnClickListener {
    private final MainCallback callback;
    private final Bundle resultData;

    public LogDeclineListener(MainCallback callback, Bundle resultData) {
        this.callback = callback;
        this.resultData = resultData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OnePassManager.ResponseToApp(callback.responseTarget, resultData);
    }
}
