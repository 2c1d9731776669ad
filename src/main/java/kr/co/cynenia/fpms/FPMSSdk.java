package kr.co.cynenia.fpms;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import kr.co.cynenia.fpms.network.HttpRequest;
import kr.co.cynenia.fpms.network.OnResponseListener;
import kr.co.cynenia.fpms.util.FPMSPreferenceUtil;
import kr.co.cynenia.fpms.util.FPMSUtil;
import kr.co.cynenia.fpms.util.SecurityDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fPMS API Document
 * <p>
 * 클라이언트 API SDK 목록<br>
 * <ul>
 * <li>@see {@link #register(String, String, Map)} - subscribe, 회원 단말 등록</li>
 * <li>@see {@link #unregister(String, String, Map)} - unsubscribe, 단말 등록 해제</li>
 * <li>@see {@link #isRegister(String, String, Map)} - isSubscribe, 단말 등록 여부 확인</li>
 * <li>@see {@link #getUnreadMessages(String, String, String, OnFPMSListener)} - 단말에 unread 상태의 메시지 존재 여부 확인</li>
 * <li>@see {@link #getDetail(String, String, String, OnFPMSListener)} - 메시지 상세 조회</li>
 * <li>@see {@link #updateCategoryIsReads(String, String, String[], OnFPMSListener)} - 메시지 일괄 읽음 처리</li>
 * <li>@see {@link #updateCategoryIsRead(String, String, String, OnFPMSListener)} - 메시지 단건 읽음 처리</li>
 * <li>@see {@link #setRegister(String, String, String, boolean, OnFPMSListener)} - setSubscribe, 회원 광고성 동의 수정</li>
 * <li>@see {@link #sendPush(String, String, String, String, String, String, String, String, String, OnFPMSListener)} - 개발테스트를 위한 푸시 발송</li>
 * </ul>
 * </p>
 */
public class FPMSSdk {

    public static final String VERSION = "1.1.9";

    /**
     * Holds the application context rather than the caller's context, so an Activity passed to
     * initialize is not kept alive by this static field.
     */
    static Context applicationContext;

    /**
     * Volatile because getOptions() may assign this field lazily from a thread other than the one
     * that ran initialize.
     */
    private volatile static FPMSOptions fpmsOptions;

    /**
     * Order matters here. The context and options are stored first because migration() and every
     * API call read these statics without null checks. Logger settings come next so the version
     * and preference dump below obey the debug, level and save-log switches. The options JSON is
     * written after migration() so getOptions() can rebuild them in a later process.
     */
    public static void initialize(@NonNull Context context, @NonNull FPMSOptions fpmsOptions) {

        applicationContext = context.getApplicationContext();

        FPMSSdk.fpmsOptions = fpmsOptions;

        FPMSLogger.setDubug(fpmsOptions.isDebug());
        FPMSLogger.setLogLevel(fpmsOptions.getLogLevel());
        FPMSLogger.setSaveLog(fpmsOptions.isSaveLog());

        String secretKey = fpmsOptions.getSecretKey();
        // An empty or null secret key leaves any previously stored "k" value in place.
        if (!TextUtils.isEmpty(secretKey)) {
            context.getSharedPreferences("fPMS", Context.MODE_PRIVATE).edit().putString("k", secretKey).apply();
        }

        FPMSLogger.i("--------------------------------------------------");
        FPMSLogger.i("fPMS sdk version: " + VERSION);
        FPMSLogger.i("app version: " + FPMSUtil.getAppVersion(context));

        FPMSPreferences prefs = FPMSPreferences.getInstance(context);

        Map map = prefs.getAll();
        // The stored options JSON is left out of the debug dump.
        for (String key : (Set<String>) map.keySet()) {

            if ("options".equals(key)) {
                continue;
            }

            FPMSLogger.d(String.format("%s: %s", key, map.get(key)));
        }

        FPMSLogger.i("--------------------------------------------------");

        migration();

        prefs.putString("options", fpmsOptions.toJson(), true);

        FPMSReceiver.registerReceiver(context);
    }

    /**
     * Every listed string must be non-empty and at least one server URI must be present. A null
     * string getter would throw NullPointerException here rather than IllegalArgumentException.
     */
    private static void validFpmsOptions(@NonNull FPMSOptions fpmsOptions) {
        if (
            fpmsOptions.getAppCode().isEmpty()
            || fpmsOptions.getAppSystemId().isEmpty()
            || fpmsOptions.getPassword().isEmpty()
            || fpmsOptions.getHttpApiDomain().isEmpty()
            || fpmsOptions.getServerURIs() == null
            || fpmsOptions.getServerURIs().length == 0
        ) {
            throw new IllegalArgumentException("");
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Rebuilds the options from the stored JSON when initialize has not run in this process. After
     * that the same instance is reused.
     */
    static FPMSOptions getOptions(Context context) {
        if (fpmsOptions == null) {
            String json = FPMSPreferences.getInstance(context).getString("options", "", true);
            fpmsOptions = new FPMSOptions();
            fpmsOptions.setJson(json);
        }

        return fpmsOptions;
    }

    /**
     * The three FPMSConstants fields are refreshed on every call, even when migration has already
     * happened. Only the preference copy is guarded by the "isMigration" flag.
     */
    static void migration() {

        FPMSConstants.APP_CODE = fpmsOptions.getAppCode();
        FPMSConstants.SERVER_URL_SUBSCRIBE = fpmsOptions.getQueryClientUrl();
        FPMSConstants.SERVER_URL_MESSAGE = fpmsOptions.getQueryClientBoxUrl();

        FPMSPreferences prefs = FPMSPreferences.getInstance(applicationContext);
        FPMSPreferenceUtil oldPrefs = FPMSPreferenceUtil.getInstance(applicationContext);

        boolean migration = prefs.getBoolean("isMigration", false);
        if (migration) {
            return;
        }

        // The copy runs on the disk IO executor, so initialize returns before it finishes. The
        // flag is set only at the end, so a run that stops midway repeats on the next start.
        FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {

                FPMSDBHelper dbHelper = FPMSDBHelper.getInstance(applicationContext);

                Map map = oldPrefs.getAll();
                for (String key : (Set<String>) map.keySet()) {

                    FPMSLogger.d("migration() >>> " + String.format("%s: %s", key, map.get(key)));

                    // Inside the switch, continue moves on to the next key. That keeps these three
                    // keys away from the suffix checks below, which a break would not.
                    switch (key) {
                        case "last_unique_id":
                            String[] pushMessageIds = FPMSCommander.getReceivedPushMessageIds(applicationContext);
                            if (pushMessageIds != null && pushMessageIds.length != 0) {
                                dbHelper.insertPushMessages(pushMessageIds);
                            }
                            continue;
                        case "receivedMessageIdsFromGCM":
                            String[] messageIds = FPMSCommander.getReceivedMessageIdsFromGCM(applicationContext);
                            if (messageIds != null && messageIds.length != 0) {
                                dbHelper.insertPushMessages(messageIds, false);
                            }
                            continue;
                        case "device_id":
                            prefs.putString("device_id", (String) map.get(key));
                            continue;
                    }

                    // Renames the token key to the form built by getApiTokenKey. For example,
                    // "app_code_A1_push_token" becomes "app_code_A1_token".
                    if (key.contains("_push_token")) {
                        String replace = key.replace("_push_token", "_token");
                        prefs.putString(replace, (String) map.get(key));
                    }

                    // Renames the key to the form read by getCno. For example, "cnoA1" becomes
                    // "cno-A1". String.replace changes every "cno" in the key, not only the
                    // prefix.
                    if (key.contains("cno")) {
                        String replace = key.replace("cno", "cno-");
                        prefs.putString(replace, (String) map.get(key), true);
                    }
                }

                // The old store is cleared only after every key has been copied.
                oldPrefs.clear();
                prefs.putBoolean("isMigration", true);
            }
        });
    }

    /**
     * fPMS 에 회원을 등록한다.
     * <p>단말 정보와 인증 토큰을 갱신한다.</p>
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param params  회원정보
     * <ul>
     * <li>"tel_no": 사용자 번호</li>
     * <li>"user_id": 사용자 아이디</li>
     * <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     * <li>"ag_yn": 광고성 메시지 수신 동의 여부 ("Y", "N")</li>
     * </ul>
     * @return server response
     * @deprecated {@link #register(String, String, Map, OnFPMSListener)}
     */
    @Deprecated
    public static JSONObject register(String appCode, String cno, Map<String, String> params) {
        return startApiRequest("subscribe", appCode, cno, params);
    }

    /**
     * fPMS 에 회원을 등록한다.
     * <p>단말 정보와 인증 토큰을 갱신한다.</p>
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param params   회원정보
     *                 <ul>
     *                 <li>"tel_no": 사용자 번호</li>
     *                 <li>"user_id": 사용자 아이디</li>
     *                 <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     *                 <li>"ag_yn": 광고성 메시지 수신 동의 여부 ("Y", "N")</li>
     *                 </ul>
     * @param listener The callback that will run
     */
    public static void register(String appCode, String cno, Map<String, String> params, OnFPMSListener listener) {
        startApiRequestAsync("subscribe", appCode, cno, params, listener);
    }

    /**
     * fPMS 에 회원 등록을 해지한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param params  회원정보
     * <ul>
     * <li>"tel_no": 사용자 번호</li>
     * <li>"user_id": 사용자 아이디</li>
     * <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     * </ul>
     * @return server response
     * @deprecated {@link #unregister(String, String, Map, OnFPMSListener)}
     */
    @Deprecated
    public static JSONObject unregister(String appCode, String cno, Map<String, String> params) {
        return startApiRequest("unsubscribe", appCode, cno, params);
    }

    /**
     * fPMS 에 회원 등록을 해지한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param params   회원정보
     *                 <ul>
     *                 <li>"tel_no": 사용자 번호</li>
     *                 <li>"user_id": 사용자 아이디</li>
     *                 <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     *                 </ul>
     * @param listener The callback that will run
     */
    public static void unregister(String appCode, String cno, Map<String, String> params, OnFPMSListener listener) {
        startApiRequestAsync("unsubscribe", appCode, cno, params, listener);
    }

    /**
     * fPMS 에 회원 등록 여부를 확인한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param params  회원정보
     * <ul>
     * <li>"tel_no": 사용자 번호</li>
     * <li>"user_id": 사용자 아이디</li>
     * <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     * </ul>
     * @return server response
     * @deprecated {@link #isRegister(String, String, Map, OnFPMSListener)}
     */
    @Deprecated
    public static JSONObject isRegister(String appCode, String cno, Map<String, String> params) {
        return startApiRequest("isSubscribe", appCode, cno, params);
    }

    /**
     * fPMS 에 회원 등록 여부를 확인한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param params   회원정보
     *                 <ul>
     *                 <li>"tel_no": 사용자 번호</li>
     *                 <li>"user_id": 사용자 아이디</li>
     *                 <li>"user_id_type": 사용자 아이디 타입 ("NORMAL", "PHONE", "EMAIL")</li>
     *                 </ul>
     * @param listener The callback that will run
     */
    public static void isRegister(String appCode, String cno, Map<String, String> params, OnFPMSListener listener) {
        startApiRequestAsync("isSubscribe", appCode, cno, params, listener);
    }

    /**
     * 메시지를 조회한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param msgId   조회 하고 싶은 메시지 식별자
     * @param listener The callback that will run
     */
    public static void getDetail(String appCode, String cno, String msgId, OnFPMSListener listener) {
        // A null msgId is still put into the map as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msgId);
        startApiRequestAsync("getDetail", appCode, cno, params, listener);
    }

    /**
     * 메시지를 조회한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param msgIds   조회 하고 싶은 복수의 메시지 식별자
     * @param listener The callback that will run
     */
    public static void getDetail(String appCode, String cno, String[] msgIds, OnFPMSListener listener) {
        // A null or empty array returns without calling the listener.
        if (msgIds == null || msgIds.length == 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Several ids go out as one comma-separated value. For example, {"7","8"} is sent as
        // msg_id=7,8.
        params.put("msg_id", TextUtils.join(",", msgIds));

        startApiRequestAsync("getDetail", appCode, cno, params, listener);
    }

    /**
     * 읽지 않은 메시지 존재 여부를 확인한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param pushMsgC 요청 관리키
     * @param listener The callback that will run
     * @see {@link #getUnreadMessages(String, String, String, Map, OnFPMSListener)}
     */
    public static void getUnreadMessages(String appCode, String cno, String pushMsgC, OnFPMSListener listener) {
        getUnreadMessages(appCode, cno, pushMsgC, null, listener);
    }

    /**
     * 읽지 않은 메시지 존재 여부를 확인한다.
     *
     * @param appCode   application code
     * @param cno       회원 UID
     * @param pushMsgC  요청 관리키
     * @param params    추가 요청 파라메타
     * @param listener The callback that will run
     */
    public static void getUnreadMessages(String appCode, String cno, String pushMsgC, Map<String, String> params,OnFPMSListener listener) {

        // Extra params are merged after push_msg_c, so a "push_msg_c" key in params replaces the
        // pushMsgC argument.
        Map<String, String> map = new HashMap<>();
        if (pushMsgC != null) {
            map.put("push_msg_c", pushMsgC);
        }
        if (params != null) {
            map.putAll(params);
        }
        startApiRequestAsync("getUnreadMessages", appCode, cno, map, listener);
    }

    /**
     * 메시지를 읽음처리한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param msgIds  읽음처리 하고 싶은 메시지 식별자
     * @deprecated {@link #updateCategoryIsReads(String, String, String[], OnFPMSListener)}
     */
    @Deprecated
    public static void updateCategoryIsReads(String appCode, String cno, String[] msgIds) {
        // A null or empty array returns silently. readMessages reports the same case through
        // onError instead.
        if (msgIds == null || msgIds.length == 0) {
            return;
        }
        updateCategoryIsRead(appCode, cno, TextUtils.join(",", msgIds));
    }

    /**
     * 메시지를 읽음처리한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param msgIds   읽음처리 하고 싶은 메시지 식별자
     * @param listener The callback that will run
     */
    public static void updateCategoryIsReads(String appCode, String cno, String[] msgIds, OnFPMSListener listener) {
        if (msgIds == null || msgIds.length == 0) {
            return;
        }
        updateCategoryIsRead(appCode, cno, TextUtils.join(",", msgIds), listener);
    }

    /**
     * 메시지를 읽음 처리한다.
     *
     * @param appCode application code
     * @param cno     회원 UID
     * @param msgId   읽음처리 하고 싶은 메시지 식별자
     * @deprecated {@link #updateCategoryIsRead(String, String, String, OnFPMSListener)}
     */
    @Deprecated
    public static void updateCategoryIsRead(String appCode, String cno, String msgId) {
        updateCategoryIsRead(appCode, cno, msgId, null, null, null);
    }

    /**
     * 메시지를 읽음 처리한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param msgId    읽음처리 하고 싶은 메시지 식별자
     * @param listener The callback that will run
     */
    public static void updateCategoryIsRead(String appCode, String cno, String msgId, OnFPMSListener listener) {
        updateCategoryIsRead(appCode, cno, msgId, null, null, listener);
    }

    /**
     * 메시지를 읽음 처리한다.
     *
     * @param appCode     application code
     * @param cno         회원 UID
     * @param msgId       읽음처리 하고 싶은 메시지 식별자
     * @param msgCode     메시지 코드
     * @param subMsgCode  서브 메시지 코드
     * @param listener    The callback that will run
     */
    public static void updateCategoryIsRead(String appCode, String cno, String msgId, String msgCode, String subMsgCode, OnFPMSListener listener) {

        // Empty or null codes and ids are left out of the request entirely rather than sent as
        // empty values.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(msgCode)) {
            params.put("msg_code", msgCode);
        }

        if (!TextUtils.isEmpty(subMsgCode)) {
            params.put("sub_msg_code", subMsgCode);
        }

        if (!TextUtils.isEmpty(msgId)) {
            params.put("msg_id", msgId);
        }

        // With a listener the call is asynchronous and nothing local changes here. Without one,
        // the request runs through startApiRequest and the local rows are then marked read,
        // whatever the server returned.
        if (listener != null) {
            startApiRequestAsync("updateCategoryIsRead", appCode, cno, params, listener);

        } else {
            startApiRequest("updateCategoryIsRead", appCode, cno, params);

            FPMSDBHelper dbHelper = FPMSDBHelper.getInstance(applicationContext);
            dbHelper.readMessages(msgId.split(","), true);
        }
    }

    /**
     * 앱뱃지 번호를 가져온다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param listener The callback that will run
     * @deprecated {@link #getUnreadMessages(String, String, String, OnFPMSListener)}
     */
    @Deprecated
    public static void getBadge(String appCode, String cno, OnFPMSListener listener) {
        startApiRequestAsync("getBadge", appCode, cno, null, listener);
    }

    /**
     * 광고성 메시지 수신 여부를 설정한다.
     *
     * @param appCode  application code
     * @param cno      회원 UID
     * @param pushMsgC 요청 관리키
     * @param agYn     광고성 메시지 수신 여부
     * @param listener The callback that will run
     */
    public static void setRegister(String appCode, String cno, String pushMsgC, boolean agYn, OnFPMSListener listener) {
        Map<String, String> params = new HashMap<>();
        // ag_yn is sent only together with push_msg_c. With a null pushMsgC, setSubscribe goes out
        // with no consent value.
        if (pushMsgC != null) {
            params.put("push_msg_c", pushMsgC);
            params.put("ag_yn", agYn ? "Y" : "N");
        }
        startApiRequestAsync("setSubscribe", appCode, cno, params, listener);
    }

    /**
     * 개발 테스트용 푸시를 발송한다.
     *
     * @param appCode         application code
     * @param cno             회원 UID
     * @param msgCode         메시지 코드
     * @param count           테스트 발송개수
     * @param maxRetryCount   푸시 가능한 최대 재시도 횟수
     * @param pushTemplateType  푸시 발송 템플릿 타입
     * @param msg             푸시내용
     * @param detailMsg       메시지 디테일
     * @param extraField2     확장 필드
     * @param listener        The callback that will run
     * @deprecated
     */
    @Deprecated
    public static void sendPush(
            String appCode,
            String cno,
            String msgCode,
            String count,
            String maxRetryCount,
            String pushTemplateType,
            String msg,
            String detailMsg,
            String extraField2,
            OnFPMSListener listener
    ) {
        JSONObject data = new JSONObject();

        try {
            JSONObject header = new JSONObject();
            header.put("CMD", "DESIGN_FPMS_DATA");

            JSONObject dataAttribute = new JSONObject();
            dataAttribute.put("ALT_TYPE", "0");
            dataAttribute.put("URGENT", "Y");
            dataAttribute.put("APPCODE", appCode);
            dataAttribute.put("CNOKEY", cno);
            dataAttribute.put("MSG", msg);
            dataAttribute.put("MSGCODE", msgCode);
            dataAttribute.put("DETAILCODE", "1");
            dataAttribute.put("DETAILMSG", detailMsg);
            dataAttribute.put("ALT_IN_DTL_YN", "Y");
            dataAttribute.put("TITLE_CN", msg);
            dataAttribute.put("PUSH_TMPLT_TPCD", pushTemplateType);
            dataAttribute.put("MAX_RTY_CNT", maxRetryCount);

            // A non-null extraField2 also sets ETCMSG, so the two fields always travel together.
            if (extraField2 != null) {
                dataAttribute.put("ETCMSG", "DEL_MSG");
                dataAttribute.put("EXR_FLD_2_NM", extraField2);
            }

            JSONArray list = new JSONArray();
            // The list holds count references to the same dataAttribute object, not count separate
            // copies.
            for (int i = 0; i < Integer.valueOf(count); i++) {
                list.put(dataAttribute);
            }

            data.put("HEADER", header);
            data.put("LIST", list);
            data.put("DATA", dataAttribute);

        } catch (JSONException e) {
            FPMSLogger.w(e.getMessage());
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", data.toString());
        startApiRequestAsync("DESIGN_FPMS_DATA", appCode, cno, params, listener);
    }

    @Deprecated
    static String getApiToken(String appCode) {

        // Blocking token fetch. It returns null on any failure and stores the token only when
        // RESULT_CODE is "0000" and DATA holds a token.
        String url = fpmsOptions.getQueryClientUrl();
        HttpRequest httpRequest = new HttpRequest("POST", url, fpmsOptions)
                .addParam("CMD", "getToken")
                .addParam("app_code", appCode);

        httpRequest.execute();

        try {
            JSONObject result = new JSONObject(httpRequest.get());

            if (result.has("RESULT_CODE") && result.getString("RESULT_CODE").equals("0000")) {

                if (result.has("DATA") && result.getJSONObject("DATA").has("token")) {
                    String token = result.getJSONObject("DATA").getString("token");

                    setApiToken(applicationContext, appCode, token);

                    return token;
                }
            }

        } catch (Exception e) {
            FPMSLogger.w(e.getMessage());
        }

        return null;
    }

    /**
     * Fetches a token and, once it is stored, re-enters startApiRequestAsync with the original
     * arguments. Any failure goes to listener.onError, and the original request is then not sent.
     */
    static void getApiTokenAsync(final String command, final String appCode, final String cno, final Map<String, String> params, final OnFPMSListener listener) {

        String url = fpmsOptions.getQueryClientUrl();
        HttpRequest httpRequest = new HttpRequest("POST", url, fpmsOptions)
                .addParam("CMD", "getToken")
                .addParam("app_code", appCode);

        httpRequest.setListener(new OnResponseListener() {
            @Override
            public void onResponse(JSONObject result) {

                try {
                    if (result.has("RESULT_CODE") && result.getString("RESULT_CODE").equals("0000")
                            && result.has("DATA") && result.getJSONObject("DATA").has("token")) {

                        String token = result.getJSONObject("DATA").getString("token");

                        setApiToken(applicationContext, appCode, token);

                        // retry the original request with the new token
                        startApiRequestAsync(command, appCode, cno, params, listener);

                    } else {

                        if (listener != null) {
                            listener.onError(new FPMSError(result.toString()));
                        }
                    }

                } catch (JSONException e) {

                    if (listener != null) {
                        listener.onError(new FPMSError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onErrorResponse(FPMSError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });

        httpRequest.execute();
    }

    @Deprecated
    private static JSONObject startApiRequest(String command, String appCode, String cno, Map<String, String> params) {

        // With auth tokens off, the stored token (possibly empty) is still passed on, but
        // generateRequest adds no Authorization header.
        String token = getApiToken(applicationContext, appCode);

        if (fpmsOptions.isUseAuthToken() && TextUtils.isEmpty(token)) {
            token = getApiToken(appCode);
            if (TextUtils.isEmpty(token)) {
                return null;
            }
        }

        HttpRequest httpRequest = generateRequest(token, command, appCode, cno, params);

        JSONObject result = null;

        try {
            httpRequest.execute();
            String response = httpRequest.get();

            result = new JSONObject(response);

        } catch (Exception e) {
            FPMSLogger.w(e.getMessage());
        }

        return result;
    }

    /**
     * Every outcome reaches the listener exactly once through onResult or onError, provided the
     * listener is non-null. A missing token is handled by fetching one first.
     */
    private static void startApiRequestAsync(final String command, final String appCode, final String cno, final Map<String, String> params, final OnFPMSListener listener) {

        String token = getApiToken(applicationContext, appCode);

        if (fpmsOptions.isUseAuthToken() && TextUtils.isEmpty(token)) {
            getApiTokenAsync(command, appCode, cno, params, listener);
            return;
        }

        HttpRequest httpRequest = generateRequest(token, command, appCode, cno, params);

        httpRequest.setListener(new OnResponseListener() {
            @Override
            public void onResponse(JSONObject result) {

                try {
                    // Any of these five codes drops the stored token and reports an error without
                    // retrying. The next call then finds no token and fetches a fresh one.
                    if (result.has("FPMS_RESULT_CODE")) {
                        String resultCode = result.getString("FPMS_RESULT_CODE");
                        if (
                            "FPMS9990".equals(resultCode) ||
                            "FPMS9991".equals(resultCode) ||
                            "FPMS9992".equals(resultCode) ||
                            "FPMS9993".equals(resultCode) ||
                            "FPMS9994".equals(resultCode)
                        ) {
                            removeApiToken(applicationContext, appCode);
                            if (listener != null) {
                                listener.onError(new FPMSError(result.toString()));
                            }
                            return;
                        }
                    }

                    // Base success is RESULT_CODE "0000". The switch below narrows it per command
                    // and runs the local side effects that go with it.
                    boolean success = result.has("RESULT_CODE") && result.getString("RESULT_CODE").equals("0000");

                    switch (command) {
                        case "subscribe":
                            if (success) {
                                setCno(applicationContext, appCode, cno);
                                saveFpmsStatus(applicationContext, appCode, params);
                            }
                            break;
                        case "unsubscribe":
                            if (success) {
                                // A successful unsubscribe wipes the whole preference store and
                                // all stored push messages. That includes the options JSON, cno,
                                // service name and token of every app code.
                                FPMSPreferences.getInstance(applicationContext).clear();
                                FPMSDBHelper.getInstance(applicationContext).deleteAllPushMessages();
                            }
                            break;
                        case "isSubscribe":
                        case "setSubscribe":
                            // For these two commands, success also requires DATA.VALUE to equal
                            // "true", ignoring case. A "0000" reply without a DATA object goes to
                            // onError rather than onResult(false).
                            if (success && result.optJSONObject("DATA") != null) {
                                success = "true".equalsIgnoreCase(result.optJSONObject("DATA").optString("VALUE", "false"));
                                if (success) {
                                    setCno(applicationContext, appCode, cno);
                                    saveFpmsStatus(applicationContext, appCode, params);
                                }
                            } else {
                                String err = "System error";
                                if (result.has("RESULT_MSG")) {
                                    err = result.getString("RESULT_MSG");
                                }
                                if (listener != null) {
                                    listener.onError(new FPMSError(err));
                                }
                                return;
                            }
                            break;
                        case "getDetail":
                            // A DATA value that is an array or a string counts as failure.
                            success = success && result.has("DATA") && result.get("DATA") instanceof JSONObject;
                            break;
                        case "DESIGN_FPMS_DATA":
                            success = success && result.has("FPMS_RESULT_MSG") && result.getString("FPMS_RESULT_MSG").contains("Success");
                            break;
                    }

                    if (listener != null) {
                        listener.onResult(success, result);
                    }

                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onError(new FPMSError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onErrorResponse(FPMSError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });

        httpRequest.execute();
    }

    private static HttpRequest generateRequest(String token, String command, String appCode, String cno, Map<String, String> params) {

        String url = fpmsOptions.getQueryClientUrl();
        // Mailbox commands go to the client box URL, the test push goes to the server URL, and
        // everything else goes to the client URL.
        if (command.equals("getDetail") || command.equals("getUnreadMessages") || command.equals("getBadge")) {
            url = fpmsOptions.getQueryClientBoxUrl();

        } else if (command.equals("DESIGN_FPMS_DATA")) {
            url = fpmsOptions.getQueryServerUrl();
        }

        HttpRequest httpRequest = new HttpRequest("POST", url, fpmsOptions);

        // The header is added only when getAuthorization returns a non-empty value. A token of 16
        // characters or fewer sends the request without it.
        if (fpmsOptions.isUseAuthToken()) {

            String authorization = getAuthorization(token);
            if (!TextUtils.isEmpty(authorization)) {
                httpRequest.addHeader("Authorization", authorization);
            }
        }

        if (!TextUtils.isEmpty(appCode)) {
            httpRequest.addParam("app_code", appCode);
        }

        if (!TextUtils.isEmpty(command)) {

            httpRequest.addParam("CMD", command);

            // Device and version fields are attached only to the three subscription commands.
            if (command.equals("subscribe") || command.equals("unsubscribe") || command.equals("isSubscribe")) {
                httpRequest.addParam("device_id", FPMSUtil.getDeviceId(applicationContext));
                httpRequest.addParam("model", Build.MODEL);
                httpRequest.addParam("os_version", Build.VERSION.RELEASE);
                httpRequest.addParam("agency_code", FPMSUtil.getAgencyCode(applicationContext));
                httpRequest.addParam("os_name","ANDROID");

                httpRequest.addParam("app_version", FPMSUtil.getAppVersion(applicationContext));
                httpRequest.addParam("fpms_version", VERSION);
                httpRequest.addParam("token_issuer", "FCM");
                httpRequest.addParam("push_token", "onlyMqtt");
                if (fpmsOptions.isUseGCM()) {
                    httpRequest.addParam("token_issuer", "GCM");
                }
            }

            if (command.equals("subscribe")) {
                if (fpmsOptions.isUseAuthToken()) {
                    // This runs while the request is being built, before it is sent, and uses the
                    // token already stored for appCode.
                    saveSecurityKey(appCode);
                }

                httpRequest.addParam("overwrite_user", "true");

                String category = fpmsOptions.getCategory();
                if (!TextUtils.isEmpty(category)) {
                    httpRequest.addParam("sub_setting", category);
                }
            }
        }

        if (!TextUtils.isEmpty(cno)) {
            httpRequest.addParam("cno", cno);
        }

        // Caller params are added after all fixed fields.
        if (params != null) {
            httpRequest.addParams(params);
        }

        return httpRequest;
    }

    /**
     * The header value is Base64 of the timestamp followed by the encrypted token. The first 16
     * characters of the token serve as the IV. The first 16 characters of a 17-character UTC
     * timestamp "yyyyMMddHHmmssSSS" serve as the key, so the key drops the last millisecond digit.
     * The full 17-character timestamp is prepended so the receiver can rebuild the key.
     */
    static String getAuthorization(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }

        int i = 16;

        // The token must be longer than 16 characters, because those first 16 are consumed as the
        // IV.
        if (token.length() <= i) {
            return "";
        }

        String iv = token.substring(0, i);

        // UTC keeps the timestamp independent of the device's time zone setting.
        String today = getToday("yyyyMMddHHmmssSSS", TimeZone.getTimeZone("UTC"));
        String encryptedKey = FPMSUtil.encryptAES(token, today.substring(0, i), iv);
        String authorization = today + encryptedKey;

        byte[] keyBytes = authorization.getBytes();
        return Base64.encodeToString(keyBytes, keyBytes.length);
    }

    private static String getToday(String format, TimeZone tz) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }

        // A new formatter is built on every call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(tz);
        return sdf.format(new Date());
    }

    @Deprecated
    public static String getSecretKey() {
        // Returns the first 16 characters of the stored token, which is the same slice
        // getAuthorization uses as the IV.
        String token = getApiToken(applicationContext, fpmsOptions.getAppCode());

        if (TextUtils.isEmpty(token)) {
            return "";
        }

        return token.substring(0, 16);
    }

    /**
     * FPMS 기본 Service 를 시작한다.
     *
     * @param cno 회원 UID
     * @deprecated {@link #startService(String, Class)}
     */
    @Deprecated
    public static void startService(String cno) {
        startService(cno, "");
    }

    /**
     * FPMS Service 를 시작한다.
     *
     * @param cno          회원 UID
     * @param fpmsService  FPMSService 를 상속받은 사용자 Service
     */
    public static void startService(String cno, @NonNull Class<?> fpmsService) {
        startService(cno, fpmsService.getName());
    }

    /**
     * Both branches store cno and the service name. fromPublicPush drops incoming pushes while
     * "fPMSService" is empty, so storing the name keeps pushes flowing even with MQTT off.
     */
    private static void startService(String cno, @NonNull String serviceName) {

        FPMSLogger.i(serviceName + ", " + cno);

        // With MQTT off, any running MQTT connection, every scheduled job of the app, or the pre-O
        // service is stopped.
        if (!fpmsOptions.isUseMqtt()) {

            setCno(applicationContext, fpmsOptions.getAppCode(), cno);
            FPMSPreferences prefs = FPMSPreferences.getInstance(applicationContext);
            prefs.putString("fPMSService", serviceName);

            if (FPMSUtil.isAtLeastO()) {
                FPMSMqttManager.getInstance(applicationContext).close();

                cancelAllJobSchedule(applicationContext);

            } else {
                applicationContext.stopService(new Intent(applicationContext, FPMSMqttService.class));
            }

        } else {

            // TextUtils.isEmpty covers both null and "". The pattern matches only strings made
            // entirely of whitespace, so " a " passes.
            if (TextUtils.isEmpty(cno) || cno.matches("\\s+")) {
                throw new IllegalArgumentException("cno is null or empty.");
            }

            if (TextUtils.isEmpty(serviceName)) {
                throw new IllegalArgumentException("There are no registered FPMS services.");
            }

            setCno(applicationContext, fpmsOptions.getAppCode(), cno);

            FPMSPreferences prefs = FPMSPreferences.getInstance(applicationContext);
            prefs.putString("fPMSService", serviceName);

            if (FPMSUtil.isAtLeastO()) {

                // Only "deadline" is set, so scheduleJob falls back to its 10000 ms default for
                // minimumLatency.
                PersistableBundle bundle = new PersistableBundle();
                bundle.putLong("deadline", 0);

                scheduleJob(applicationContext, bundle);

            } else {
                applicationContext.startService(new Intent(applicationContext, FPMSMqttService.class));
            }
        }
    }

    /**
     * FPMS Service 를 종료한다.
     *
     */
    public static void stopService() {

        // The key format "cno-%s" matches getCno and setCno. Removing "fPMSService" makes later
        // FCM pushes be ignored.
        FPMSPreferences prefs = FPMSPreferences.getInstance(applicationContext);
        prefs.remove(String.format("cno-%s", fpmsOptions.getAppCode()));
        prefs.remove("fPMSService");

        if (FPMSUtil.isAtLeastO()) {
            FPMSMqttManager.getInstance(applicationContext).close();

            cancelAllJobSchedule(applicationContext);

        } else {
            applicationContext.stopService(new Intent(applicationContext, FPMSMqttService.class));
        }
    }

    /**
     * MQTT 연결상태를 확인한다.
     *
     * @param listener  결과처리를 수행하는 콜백함수
     * @see OnFPMSListener#onResult(boolean, JSONObject)
     */
    public static void checkPing(OnFPMSListener listener) {
        FPMSMqttManager.getInstance(applicationContext).checkPing(listener);
    }

    /**
     * 메시지 전송
     *
     * @param topicName MQTT Topic
     * @param message   메시지
     * @param qos MQTT qos
     */
    public static void publishMessage(String topicName, String message, int qos, OnFPMSListener listener) {
        FPMSMqttManager.getInstance(applicationContext).publish(topicName, message, qos, listener);
    }

    /**
     * MQTT topic 구독
     *
     * @param topicName MQTT Topic
     * @param qos MQTT qos
     */
    public static void subscribeTopic(String topicName, int qos, OnFPMSListener listener) {
        FPMSMqttManager.getInstance(applicationContext).subscribe(topicName, qos, listener);
    }

    /**
     * 메시지 읽음처리
     *
     * @param messageIds 메시지 아이디 배열
     * @param listener The callback that will run
     */
    public static void readMessages(String appCode, String[] messageIds, OnFPMSListener listener) {
        // Unlike updateCategoryIsReads, an empty input is reported through onError.
        if (messageIds == null || messageIds.length == 0) {
            if (listener != null) {
                listener.onError(new FPMSError("messageIds is null or empty."));
            }
            return;
        }

        String messageId = TextUtils.join(",", messageIds);
        readMessage(appCode, messageId, listener);
    }

    /**
     * 메시지 읽음처리
     *
     * @param messageId 메시지 아이디
     * @param listener The callback that will run
     */
    public static void readMessage(final String appCode, final String messageId, final OnFPMSListener listener) {

        if (TextUtils.isEmpty(messageId)) {
            if (listener != null) {
                listener.onError(new FPMSError("messageId is empty."));
            }
            return;
        }

        // The body is a form-style string published over MQTT rather than sent by HTTP. For
        // example, ids {"7","8"} with app code "A1" produce
        // CMD=updateCategoryIsRead&app_code=A1&cno=<stored cno>&msg_id=7,8.
        StringBuilder sb = new StringBuilder();
        sb.append("CMD").append("=").append("updateCategoryIsRead").append("&");
        sb.append("app_code").append("=").append(appCode).append("&");
        sb.append("cno").append("=").append(getCno(applicationContext, appCode)).append("&");
        sb.append("msg_id").append("=").append(messageId);

        String topic = fpmsOptions.getReadTopic();
        int qos = fpmsOptions.getQos();

        publishMessage(topic, sb.toString(), qos, new OnFPMSListener() {
            @Override
            public void onResult(boolean result, JSONObject response) {
                // Local rows are marked read only after the publish reports success, and the
                // database write runs on the disk IO thread.
                if (result) {
                    FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            FPMSDBHelper dbHelper = FPMSDBHelper.getInstance(applicationContext);
                            dbHelper.readMessages(messageId.split(","), true);
                        }
                    });
                }
                if (listener != null) {
                    listener.onResult(result, response);
                }
            }

            @Override
            public void onError(FPMSError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * GCM Push 메시지를 FPMS 에 전달한다.
     *
     * @param data     Push payload
     * @deprecated
     */
    @Deprecated
    public static void fromGCM(Bundle data) {
        fromPublicPush(data, "GCM");
    }

    /**
     * FCM Push 메시지를 FPMS 에 전달한다.
     *
     * @param data     Push payload
     */
    public static void fromFCM(Map<String, String> data) {
        // FCM data values are all strings, so each one is copied into the Bundle as a string.
        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            String value = data.get(key);
            bundle.putString(key, value);
        }
        fromPublicPush(bundle, "FCM");
    }

    private static void fromPublicPush(Bundle data, String fromKind) {

        FPMSLogger.d(fromKind + " Push : " + data.toString());

        FPMSPreferences prefs = FPMSPreferences.getInstance(applicationContext);
        String fPMSService = prefs.getString("fPMSService", "");
        // Pushes are dropped until startService has stored a service name.
        if (TextUtils.isEmpty(fPMSService)) {
            return;
        }

        if (fpmsOptions.isUseMqtt()) {
            if (FPMSUtil.isAtLeastO()) {

                PersistableBundle bundle = new PersistableBundle();
                // A push asks for an MQTT job that must run within 10000 ms.
                bundle.putLong("deadline", 10000);

                scheduleJob(applicationContext, bundle);

            } else {
                applicationContext.startService(new Intent(applicationContext, FPMSMqttService.class));
            }
        }

        // In Doze the payload goes to the app's own ".MESSAGING_EVENT" service through
        // startService. A failure to start it is logged and the push is not forwarded elsewhere.
        // Outside Doze the push is queued through FPMSService.enqueueWork.
        if (FPMSUtil.isAtLeastM() && FPMSUtil.isDozeMode(applicationContext)) {

            FPMSLogger.w("DOZE Mode !!!!!");

            Intent service = new Intent(applicationContext.getPackageName() + ".MESSAGING_EVENT");
            service.setPackage(applicationContext.getPackageName());
            // "fromFCM" is set to true for GCM input as well. The payload is merged afterwards, so
            // a payload key with the same name replaces these flags.
            service.putExtra("fromFCM", true);
            service.putExtra("isDozeMode", true);
            service.putExtras(data);
            try {
                applicationContext.startService(service);

            } catch (IllegalArgumentException e) {
                FPMSLogger.w(e.getMessage());
            }

        } else {

            Intent service = new Intent();
            service.putExtra("fromFCM", true);
            service.putExtras(data);
            FPMSService.enqueueWork(applicationContext, service);
        }
    }

    private static Intent getService() {
        Intent service = new Intent(applicationContext.getPackageName() + ".FPMS_SERVICE");
        service.setPackage(applicationContext.getPackageName());
        return service;
    }

    @Deprecated
    @SuppressWarnings("SameParameterValue")
    private static String[] getReceivedPushMessageIds(@NonNull Context context) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        String lastUniqueId = prefs.getString("last_unique_id", "");
        // An empty stored string yields null rather than an array with one empty element.
        if (lastUniqueId.length() > 0) {
            return lastUniqueId.split(",");
        }

        return null;
    }

    @Deprecated
    @SuppressWarnings("SameParameterValue")
    private static String[] getReceivedMessageIdsFromGCM(@NonNull Context context) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        String receivedIds = prefs.getString("receivedMessageIdsFromGCM", "");
        if (receivedIds.length() > 0) {
            return receivedIds.split(",");
        }

        return null;
    }

    static String getApiToken(Context context, String appCode) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        return prefs.getString(getApiTokenKey(appCode), "");
    }

    static void setApiToken(Context context, String appCode, String token) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        prefs.putString(getApiTokenKey(appCode), token);
    }

    static void removeApiToken(Context context, String appCode) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        prefs.remove(getApiTokenKey(appCode));
    }

    /**
     * For example, app code "A1" gives the key "app_code_A1_token", the same form that migration()
     * writes.
     */
    private static String getApiTokenKey(String appCode) {
        return "app_code_" + appCode + "_token";
    }

    static String getCno(Context context, @NonNull String appCode) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        String key = "cno-" + appCode;
        // The third argument true matches setCno. Both sides must use it for a stored value to be
        // read back.
        return prefs.getString(key, "", true);
    }

    static void setCno(Context context, @NonNull String appCode, String cno) {
        FPMSPreferences prefs = FPMSPreferences.getInstance(context);
        String key = "cno-" + appCode;
        prefs.putString(key, cno, true);
    }

    private static void saveFpmsStatus(Context context, String appCode, Map<String, String> params) {

        FPMSPreferences preferences = FPMSPreferences.getInstance(context);

        // With an empty app code nothing is saved. Otherwise every param is stored under
        // "<key>-<appCode>". For example, "tel_no" with "A1" is stored as "tel_no-A1".
        if (!TextUtils.isEmpty(appCode)) {

            preferences.putString("app_code", appCode);

            if (params == null) {
                return;
            }

            for (String key : params.keySet()) {

                String value = params.get(key);

                switch (key) {
                    // cno, tel_no and user_id are stored with the true flag, as in getCno and
                    // setCno, while other keys use the plain put.
                    case "cno":
                    case "tel_no":
                    case "user_id":
                        preferences.putString(String.format("%s-%s", key, appCode), value, true);
                        break;

                    default:
                        preferences.putString(String.format("%s-%s", key, appCode), value);
                        break;
                }
            }
        }
    }

    /**
     * One fixed id for every job. Scheduling again replaces a pending job with this id instead of
     * adding a second one.
     */
    private static int JOB_ID = 100;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void scheduleJob(Context context, PersistableBundle bundle) {
        // When the bundle lacks these keys, both latency and deadline default to 10000 ms. The
        // bundle itself is handed to the job as its extras.
        long minimumLatency = bundle.getLong("minimumLatency", 10000L);
        long deadline = bundle.getLong("deadline", 10000L);

        JobInfo job = new JobInfo.Builder(
                JOB_ID,
                new ComponentName(context, FPMSMqttJobService.class)
        ).setMinimumLatency(minimumLatency).setOverrideDeadline(deadline).setExtras(bundle).build();

        JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void cancelAllJobSchedule(Context context) {
        JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // cancelAll removes every job this app has scheduled, not only the one using JOB_ID.
        scheduler.cancelAll();
    }

    @Deprecated
    static void saveSecurityKey(String appCode) {
        try {
            SecurityDBHelper dbHelper = SecurityDBHelper.getInstance(applicationContext);
            // A key is saved only once. Later token changes do not replace an existing security
            // key.
            if (!dbHelper.hasSecurityKey()) {
                String apiToken = getApiToken(applicationContext, appCode);
                String key = apiToken.substring(0, 16);
                dbHelper.saveSecurityKey(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
