package kr.co.cynenia.fpms;

import android.content.Context;
import android.text.TextUtils;

import kr.co.cynenia.fpms.util.FPMSPreferenceUtil;
import kr.co.cynenia.fpms.util.FPMSUtil;

/**
 * Stored push identity of this device: device id, member (cno) and user id per app code, the
 * app's registration status, and the message ids kept by the old SDK store.
 */
public class FPMSCommander {

    public static String getDeviceId(Context context) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        String deviceId = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = FPMSUtil.getDeviceId(context);
            prefs.putString("device_id", deviceId);
        }
        return deviceId;
    }

    /** Ids of messages received over MQTT by the old SDK ("last_unique_id" of the old store). */
    public static String[] getReceivedPushMessageIds(Context context) {
        return splitIds(FPMSPreferenceUtil.getInstance(context).getString("last_unique_id", ""));
    }

    /** Ids of messages received over GCM by the old SDK. */
    public static String[] getReceivedMessageIdsFromGCM(Context context) {
        return splitIds(FPMSPreferenceUtil.getInstance(context).getString("receivedMessageIdsFromGCM", ""));
    }

    private static String[] splitIds(String ids) {
        if (ids == null || ids.length() == 0) {
            return null;
        }
        return ids.split(",");
    }

    public static String getUserId(Context context, String appCode) {
        return FPMSPreferences.getInstance(context).getString("user_id-" + appCode, "", true);
    }

    public static void setUserId(Context context, String appCode, String userId) {
        FPMSPreferences.getInstance(context).putString("user_id-" + appCode, userId, true);
    }

    public static void setCno(Context context, String appCode, String cno) {
        FPMSSdk.setCno(context, appCode, cno);
    }

    public static void setFPMSStatusCode(Context context, String appCode, int statusCode) {
        FPMSPreferences.getInstance(context).putString("status-" + appCode, String.valueOf(statusCode));
    }
}
