package com.dalleria.touchen.onepass.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 내장 원패스 SDK 의 앱용 인터페이스
 */
public class OnePassManager {
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_RESULT_MSG = "resultMsg";
    public static final String KEY_SUPPORTED = "supported";
    public static final int RESULT_OK = 1200;

    private static boolean writeableLog = false;
    /** 결과를 받을 앱 핸들러 (응답 대상 -> 핸들러, 요청 종류) */
    private static final Map<String, Object[]> responseTargets = new HashMap<>();

    private final Context context;
    private final Handler handler;

    public OnePassManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static void SetWriteableLog(boolean writeable) {
        writeableLog = writeable;
    }

    public static boolean IsWriteableLog() {
        return writeableLog;
    }

    /**
     * 단말 식별자 (ANDROID_ID 와 패키지명의 SHA-256, hex)
     */
    public static String GetDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(String.valueOf(androidId).getBytes("UTF-8"));
            md.update(context.getPackageName().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return androidId;
        }
    }

    /**
     * 앱 식별자
     */
    public static String GetAppID(Context context) {
        return com.dalleria.touchen.onepass.lib.OnePassManager.GetAppID(context);
    }

    /**
     * 요청 결과를 앱 핸들러로 전달한다.
     * @param target 응답 대상 (요청 시 등록된 키)
     * @param data 결과 (resultCode, resultMsg …)
     */
    public static void ResponseToApp(String target, Bundle data) {
        Object[] entry;
        synchronized (responseTargets) {
            entry = target == null ? null : responseTargets.remove(target);
        }
        if (entry == null) {
            return;
        }
        Handler h = (Handler) entry[0];
        Message msg = h.obtainMessage((Integer) entry[1]);
        msg.setData(data == null ? new Bundle() : data);
        h.sendMessage(msg);
    }

    /**
     * 응답 대상을 등록하고 그 키를 돌려준다.
     */
    String registerTarget(int what) {
        String key = Integer.toHexString(System.identityHashCode(this)) + ":" + what;
        synchronized (responseTargets) {
            responseTargets.put(key, new Object[]{handler, what});
        }
        return key;
    }

    /**
     * 단말이 생체 인증(FIDO)을 지원하는지 확인하고 결과를 핸들러로 전달한다.
     * @param urls 원패스 서버 URL 목록
     * @param what 결과 메시지의 what 값
     */
    public void isSupportedDevice(String[] urls, int what) {
        Bundle data = new Bundle();
        if (handler == null) {
            return;
        }
        if (urls == null || urls.length == 0) {
            data.putInt(KEY_RESULT_CODE, 6001);
            data.putString(KEY_RESULT_MSG, "");
        } else if (hasBiometricAuthenticator(context)) {
            // 생체 인증 수단이 있으면 SDK 의 메인 흐름이 서버와 확인하고 응답한다
            Intent intent = new Intent(context, OPBackgroundActivity.class);
            intent.putExtra(StringDecoder.decodeString(""), registerTarget(what));
            new MainCallback().handleStart(intent, context);
            return;
        } else {
            data.putInt(KEY_RESULT_CODE, RESULT_OK);
            data.putString(KEY_RESULT_MSG, "");
            data.putBoolean(KEY_SUPPORTED, false);
        }
        String target = registerTarget(what);
        new Handler(Looper.getMainLooper()).post(() -> ResponseToApp(target, data));
    }

    /**
     * 등록된 생체 인증 수단이 있는지 확인한다.
     */
    static boolean hasBiometricAuthenticator(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean hardware = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                || pm.hasSystemFeature(PackageManager.FEATURE_FACE)
                || pm.hasSystemFeature(PackageManager.FEATURE_IRIS);
        if (!hardware) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricManager bm = context.getSystemService(BiometricManager.class);
            return bm != null && bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
        }
        return true;
    }
}
