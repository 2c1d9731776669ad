package com.dalleria.touchen.onepass.sdk;

import android.os.Message;

import com.dalleria.common.OPHandler;

/**
 * Outcome of one job of the job list (registration, authentication, deregistration, signing): the
 * job's Bundle carries its code under "RESULT"; the main flow goes on with the next job or ends.
 */
public class JobHandler extends OPHandler {
    private final MainCallback callback;

    public JobHandler(MainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleAuthResult(msg.getData().getInt("RESULT"), msg.getData());
    }
}
