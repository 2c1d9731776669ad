package com.dalleria.touchen.onepass.sdk;

import android.content.Context;

import com.dalleria.common.OPHandler;

/**
 * UAF registration job of the job list.
 */
public class RegHandler extends UafJobHandler {
    public RegHandler(Context context, String authToken, String deviceId, OPHandler jobHandler) {
        super(context, authToken, deviceId, jobHandler);
    }
}
