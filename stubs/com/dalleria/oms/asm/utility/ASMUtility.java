// Stand-in for the vendor ASM utility package (no file in the first commit): device-bound identifiers
// derived from this device's ANDROID_ID, the UAF key-handle access token and final challenge helpers.
package com.dalleria.oms.asm.utility;

import android.content.Context;
import android.provider.Settings;

import android.os.Process;
import android.util.Base64;

import com.dalleria.oms.asm.ASMConst;
import com.priretec.fido.protocol.FidoException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ASMUtility {

    public static byte[] getDeviceID(Context context) {
        return sha256(String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)).getBytes(StandardCharsets.UTF_8));
    }

    /** wrap key bound to this device and app */
    public static byte[] GetRealWrapKey(Context context) {
        byte[] device = getDeviceID(context);
        byte[] pkg = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[device.length + pkg.length];
        System.arraycopy(device, 0, all, 0, device.length);
        System.arraycopy(pkg, 0, all, device.length, pkg.length);
        return sha256(all);
    }

    public static byte[] hashWithSHA256(byte[] data) throws FidoException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new FidoException(e.getMessage());
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** KHAccessToken = SHA-256(AppID | ASMToken | PersonaID | CallerID) */
    public static byte[] generateKHAccessToken(byte[] appId, byte[] asmToken, byte[] personaId, byte[] callerId) {
        byte[][] parts = {appId, asmToken, personaId, callerId};
        int len = 0;
        for (byte[] p : parts) {
            len += p == null ? 0 : p.length;
        }
        byte[] all = new byte[len];
        int off = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, all, off, p.length);
                off += p.length;
            }
        }
        return sha256(all);
    }

    /** the calling app: its package name */
    public static byte[] getCallerID(Context context) {
        return sha256(context.getPackageName().getBytes(StandardCharsets.UTF_8));
    }

    /** the Android user the app runs as */
    public static byte[] getPersonaId(Context context) {
        return String.valueOf(Process.myUserHandle().hashCode()).getBytes(StandardCharsets.UTF_8);
    }

    /** Samsung Pass SDK is not part of this build */
    public static boolean isLoadedSamsungPass() {
        return false;
    }

    public static boolean isPrivateCertAuthnr(String aaid) {
        for (String a : ASMConst.aaidsPrivAuthnr) {
            if (a.equals(aaid)) {
                return true;
            }
        }
        return false;
    }

    /** final challenge parameters (base64url JSON) with the challenge replaced by the custom one */
    public static String getNewFinalChallengeParmas(String finalChallenge, Object customChallenge) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        try {
            JSONObject params = new JSONObject(new String(Base64.decode(finalChallenge, flags), StandardCharsets.UTF_8));
            params.put("challenge", String.valueOf(customChallenge));
            return Base64.encodeToString(params.toString().getBytes(StandardCharsets.UTF_8), flags);
        } catch (Exception e) {
            return null;
        }
    }
}
