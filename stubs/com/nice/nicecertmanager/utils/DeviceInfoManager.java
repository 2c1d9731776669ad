package com.nice.nicecertmanager.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the device / security-agent check SDK (outside code that no registry serves). No
 * security agent is installed on this machine: the check reports that it could not be made, with an
 * empty result, and the telecom is the SIM operator the device itself reports.
 */
public class DeviceInfoManager {
    private final Context context;
    private final DeviceInfoCb callback;

    public DeviceInfoManager(Context context, DeviceInfoCb callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Runs the check; the result comes back through the callback. */
    public void check() {
        callback.deviceInfo(false);
    }

    public String getDeviceInfo() {
        return "";
    }

    public String getTelecom() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getSimOperatorName();
    }
}
