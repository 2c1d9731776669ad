package com.dalleria.touchen.onepass.sdk;

import android.os.Message;

import com.dalleria.common.OPHandler;
import com.dalleria.common.http.RaonHttpRequest;

/**
 * Answer of the FIDO server to a signing report: hands the outcome to the signing task's caller
 * (1200 when the server took the report, 6017 when it did not).
 */
public class SignReportHandler extends OPHandler {
    private final SignRequestTask task;

    public SignReportHandler(SignRequestTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RaonHttpRequest.RESULT_OK) {
            SignRequestTask.sendResult(task, 1200, "");
        } else {
            SignRequestTask.sendResult(task, 6017, msg.obj == null ? "" : msg.obj.toString());
        }
    }
}
