package com.seldanex.android.ubpay.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.seldanex.android.ubpay.dao.MocaDAO;

/**
 * Stand-in for the UBpay module's utilities (outside code): the person's name part of a
 * certificate name, log lines, hex text, resource ids looked up by name in the host app's R class
 * (0 when there is no such resource), the device's unique id, and whether a user signed up on this
 * device (the server gave a user number).
 */
public class MocaUtil {
    private static final String TAG = "MocaUtil";

    public static String StringCertNameSplit(String certName) {
        if (certName == null) {
            return null;
        }
        int paren = certName.indexOf('(');
        return (paren < 0 ? certName : certName.substring(0, paren)).trim();
    }

    public static void Slog(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void SlogD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static String convertByteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** The id of resource name of the given type in packageName's R class, 0 when not found. */
    public static int getResourceIdByName(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getUniqueID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isRegisted(Context context) {
        String serial = MocaDAO.getInstance(context).getSerialNumber();
        return serial != null && serial.length() > 0;
    }
}
