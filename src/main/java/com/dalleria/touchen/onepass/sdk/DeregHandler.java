package com.dalleria.touchen.onepass.sdk;

import android.content.Context;

import com.dalleria.common.OPHandler;

/**
 * UAF deregistration job of the job list.
 */
public class DeregHandler extends UafJobHandler {
    public DeregHandler(Context context, String authToken, String deviceId, OPHandler jobHandler) {
        super(context, authToken, deviceId, jobHandler);
    }
}
