package com.dalleria.touchen.onepass.sdk.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Base64;
import android.widget.TextView;

import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.OnePassManager;
import com.dalleria.touchen.onepass.sdk.core.DataManager;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;

import org.json.JSONArray;
import org.json.JSONException;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK utilities.
 */
public final class RaonUtil {
    private static final String TAG = "RaonUtil";
    private static final Map<String, Long> timers = new HashMap<>();

    private RaonUtil() {
    }

    public static int getResourceID(String type, String name, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getDeviceID(Context context) {
        return OnePassManager.GetDeviceID(context);
    }

    public static byte[] SHA256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeToPEM(byte[] der) {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.encodeToString(der, Base64.DEFAULT)
                + "-----END CERTIFICATE-----\n";
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the Samsung Pass service can be used on this device.
     */
    public static boolean isSupportedSamsungPass(Context context) {
        try {
            PassService.getInstance(context).initialize();
            return true;
        } catch (PassUnsupportedException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setGlobalFont(Context context, TextView view, boolean bold) {
        Typeface face = bold ? DataManager.getBoldFont() : DataManager.getRegularFont();
        if (view != null && face != null) {
            view.setTypeface(face);
        }
    }

    public static void checkTimeStart(String name) {
        timers.put(name, System.currentTimeMillis());
    }

    public static void checkTimeEnd(String name) {
        Long start = timers.remove(name);
        if (start != null) {
            OnePassLogger.d(TAG, name, String.valueOf(System.currentTimeMillis() - start));
        }
    }

    /**
     * Copies a ResultReceiver through a Parcel so only its binder proxy is handed on.
     */
    public static ResultReceiver GetReceiverForSending(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public static void initByteArray(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * Sorts the objects of a JSON array by the (numeric or text) value under the given key.
     */
    public static JSONArray sortJsonArray(JSONArray array, final String key) throws JSONException {
        List<org.json.JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        Collections.sort(list, (a, b) -> {
            String va = a.optString(key);
            String vb = b.optString(key);
            try {
                return Long.compare(Long.parseLong(va), Long.parseLong(vb));
            } catch (NumberFormatException e) {
                return va.compareTo(vb);
            }
        });
        JSONArray sorted = new JSONArray();
        for (org.json.JSONObject o : list) {
            sorted.put(o);
        }
        return sorted;
    }
}
