package com.bradevan.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradevan.mobile.android.info.DeviceResult;

/**
 * Stand-in for the i3G device-information SDK (com.bradevan; not served by any registry). The SDK's
 * collector service is not on this device: a request for the encrypted device data ends, on the main
 * thread, in the delegate's callback with a failed result and no data, and the device-data string is empty.
 */
public class I3GServiceProc {
    /** Result code of a request that the absent collector could not serve. */
    public static final int RESULT_FAIL = -1;

    public I3GAsyncResponse delegate = null;

    public void i3GGetEXData(Context context, String serverUrl, int retryCount, int requestDelay, String mdKey,
                             int timeout, String version, String redirect, String host, String key) {
        final I3GAsyncResponse callback = delegate;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.i3GProcessFinish(new DeviceResult(RESULT_FAIL, "", "", ""));
            }
        });
    }

    public String GetMDUInfo(Context context, int a, int b, int c) {
        return "";
    }
}
