package com.dalleria.touchen.onepass.sdk;

import android.os.Message;

import com.dalleria.common.OPHandler;

/**
 * Handler of the background screen on the main thread: a message ends the screen with the message's
 * code as its result.
 */
public class BackgroundHandler extends OPHandler {
    private final OPBackgroundActivity activity;

    public BackgroundHandler(OPBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.setResult(msg.what);
        activity.finish();
    }
}
