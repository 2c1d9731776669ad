package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldanex.android.ubpay.mubmodule.UBModule;

import app.ui.PushUtils;

/**
 * Hands this device's push token to the UBPay module, which keeps it in step with the UBPay server.
 */
public class PushHandler {
    @SuppressLint("StaticFieldLeak")
    private static PushHandler instance;

    private final Context context;

    private PushHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PushHandler(context);
        }
        return instance;
    }

    public void setFcmPushToken() {
        UBModule.getUBModule().syncPushToken(context, PushUtils.getPushToken(context), null);
    }
}
