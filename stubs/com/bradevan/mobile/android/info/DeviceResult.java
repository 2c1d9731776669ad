package com.bradevan.mobile.android.info;

/**
 * Stand-in for the i3G device-information SDK's result (com.bradevan; not served by any registry).
 */
public class DeviceResult {
    private final int result;
    private final String resultStr;
    private final String natip;
    private final String sDeviceInfo;

    public DeviceResult(int result, String resultStr, String natip, String sDeviceInfo) {
        this.result = result;
        this.resultStr = resultStr;
        this.natip = natip;
        this.sDeviceInfo = sDeviceInfo;
    }

    public int getResult() {
        return result;
    }

    public String getResultStr() {
        return resultStr;
    }

    public String getNatip() {
        return natip;
    }

    public String getsDeviceInfo() {
        return sDeviceInfo;
    }
}
