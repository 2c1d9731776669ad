package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receiver the background screen hands to the SDK's main flow: when the flow reports its end, the
 * background screen closes with that result (a cancel goes through the screen's cancel path).
 */
public class BackgroundResultReceiver extends ResultReceiver {
    private final OPBackgroundActivity activity;

    public BackgroundResultReceiver(OPBackgroundActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.onCancelRequested();
            return;
        }
        activity.setResult(resultCode);
        activity.finish();
    }
}
