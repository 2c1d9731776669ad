// Stand-in for the vendor ASM utility package (no file in the first commit): device-bound identifiers
// derived from this device's ANDROID_ID.
package com.dalleria.oms.asm.utility;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ASMUtility {

    public static byte[] getDeviceID(Context context) {
        return hashWithSHA256(String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)).getBytes(StandardCharsets.UTF_8));
    }

    /** wrap key bound to this device and app */
    public static byte[] GetRealWrapKey(Context context) {
        byte[] device = getDeviceID(context);
        byte[] pkg = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[device.length + pkg.length];
        System.arraycopy(device, 0, all, 0, device.length);
        System.arraycopy(pkg, 0, all, device.length, pkg.length);
        return hashWithSHA256(all);
    }

    public static byte[] hashWithSHA256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
