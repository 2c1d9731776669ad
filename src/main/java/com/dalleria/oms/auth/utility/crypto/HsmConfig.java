package com.dalleria.oms.auth.utility.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Settings of the HSM session: the device id sent in every request header (the phone number,
 * or the id the host gives), and the protocol byte.
 */
public class HsmConfig {
    /** protocol of the HSM host; 76 skips the host's keep-alive frames */
    public static int protocol;
    private static String deviceId = "";

    public static void init(Context context) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        deviceId = number == null ? "" : number;
    }

    public static void initWithDeviceInfo(String devInfo, Context context) {
        deviceId = devInfo == null ? "" : devInfo;
    }

    public static byte getHeaderByte() {
        return (byte) protocol;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
