package com.dalleria.touchen.onepass.sdk;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The user agreed to send the log file: it is sent, then the flow's result goes to the app.
 */
public class LogAgreeListener implements DialogInterface.OnClickListener {
    private final MainCallback callback;
    private final Bundle resultData;

    public LogAgreeListener(MainCallback callback, Bundle resultData) {
        this.callback = callback;
        this.resultData = resultData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainCallback.loggerManager.sendLogFileWhihServer(new LogSendCallback(callback, resultData));
    }
}
