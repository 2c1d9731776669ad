package com.bradevan.mobile.android;

import com.bradevan.mobile.android.info.DeviceResult;

/**
 * Stand-in for the i3G device-information SDK's result callback (com.bradevan; not served by any registry).
 */
public interface I3GAsyncResponse {
    void i3GProcessFinish(DeviceResult output);
}
