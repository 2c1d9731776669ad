package com.dalleria.touchen.onepass.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalleria.touchen.onepass.sdk.common.RaonUtil;

/**
 * Device identity sent to the FIDO server: the device identifier and the phone number.
 */
public class PhoneInfo {
    private final Context context;

    public PhoneInfo(Context context) {
        this.context = context;
    }

    /** the device identifier (a hardware MAC address is no longer readable by apps) */
    public static String getDeviceMac(Context context) {
        return RaonUtil.getDeviceID(context);
    }

    /** the line-1 number, or null when it cannot be read (no SIM, no permission) */
    public String getPhoneNumber() {
        try {
            TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
            return telephonyManager == null ? null : telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
