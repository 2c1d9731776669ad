package kr.co.cynenia.fpms;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking register / check / unregister calls for the app, answering in the app's int codes:
 * registerFPMS and unregisterFPMS 1 = done, 0 = not done; isRegisterFPMS 1 = registered,
 * 2 = not registered, 0 = refused by the server, 3 = no answer (leave the service as it is).
 * Run them off the main thread.
 */
public class FPMSApiHelper {
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_NOT_REGISTERED = 2;
    public static final int RESULT_NO_ANSWER = 3;

    private static FPMSApiHelper instance;
    private final Context context;

    private FPMSApiHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FPMSApiHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FPMSApiHelper(context);
        }
        return instance;
    }

    private static boolean isSuccess(JSONObject response) {
        return response != null && "0000".equals(response.optString("RESULT_CODE"));
    }

    private static String cnoOf(Map<String, String> params) {
        return params != null ? params.get("cno") : null;
    }

    public int registerFPMS(String appCode, HashMap<String, String> params) {
        return isSuccess(registerFPMS(appCode, params, null)) ? RESULT_OK : RESULT_FAIL;
    }

    /** The server's answer to "subscribe", null when there was none. */
    public JSONObject registerFPMS(String appCode, HashMap<String, String> params, OnFPMSListener listener) {
        String cno = cnoOf(params);
        JSONObject response = FPMSSdk.register(appCode, cno, params);
        if (isSuccess(response) && cno != null) {
            FPMSSdk.setCno(context, appCode, cno);
        }
        if (listener != null) {
            listener.onResult(isSuccess(response), response);
        }
        return response;
    }

    public int isRegisterFPMS(String appCode, HashMap<String, String> params) {
        JSONObject response = FPMSSdk.isRegister(appCode, cnoOf(params), params);
        if (response == null) {
            return RESULT_NO_ANSWER;
        }
        if (!isSuccess(response)) {
            return RESULT_FAIL;
        }
        JSONObject data = response.optJSONObject("DATA");
        boolean registered = data != null && "true".equalsIgnoreCase(data.optString("VALUE", "false"));
        return registered ? RESULT_OK : RESULT_NOT_REGISTERED;
    }

    public int unregisterFPMS(String appCode, Map<String, String> params) {
        JSONObject response = FPMSSdk.unregister(appCode, cnoOf(params), params);
        return isSuccess(response) ? RESULT_OK : RESULT_FAIL;
    }
}
