/*
 * Static helpers for push messaging and general device utilities. Push tags and queued push
 * messages are each kept as one joined string in preferences through PrefManager; the add, remove,
 * get and clear helpers split and rejoin that string, and handlePushMessages consumes both.
 * Registration, unregistration and shutdown go through the push SDK with the current
 * FPMSConstants.APP_CODE and a token from getPushToken. initApp stores the application and
 * initializes the SDK with createFpmsOptions, so it must run before getApp returns non-null. Other
 * helpers cover version comparison, storage paths, keyboard and toast display, phone number
 * formatting, network and package checks, and URL encoding.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.cursoradapter.R;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syneno.smart.comm.KNBApplication;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.cynenia.fpms.FPMSApiHelper;
import kr.co.cynenia.fpms.FPMSCommander;
import kr.co.cynenia.fpms.FPMSConstants;
import kr.co.cynenia.fpms.FPMSOptions;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.fpms.FPMSService;
import kr.co.cynenia.fpms.util.FPMSLogger;

/**
 * 공통 기능
 */
public class PushUtils {
    private static final String TAG = "";
    /**
     * MQTT broker endpoints used by createFpmsOptions: plain TCP on port 1883, TLS on port 8883.
     */
    private static final String MQTT_SCHEME = "tcp://";
    private static final int MQTT_PORT = 1883;
    private static final String MQTT_TLS_SCHEME = "ssl://";
    private static final int MQTT_TLS_PORT = 8883;
    /**
     * Set by initApp and returned by getApp; null until initApp has run.
     */
    static private KNBApplication app;

    /**
     * 최신 버전 비교
     * @param oldVer 이전버전
     * @param newVer 새버전
     * @return
     */
    static public boolean isVersionNewer(String oldVer , String newVer){

        // Returns false if either version is null. Otherwise both are split into parts, the
        // shorter array is padded with a fixed filler string so indices line up, and parts are
        // compared as integers from the first; e.g. parts [1,2] against [1,10] give false at the
        // second part.
        if(oldVer != null && newVer != null) {
            String[] oldArr = oldVer.split(ResponseParams.decodeXorAlt(""));
            String[] newArr = newVer.split(R.m(""));

            if(oldArr.length < newArr.length) {
                String[] holdArr = new String[newArr.length];
                for(int i = 0; i< holdArr.length; i++ ){
                    if(i < oldArr.length){
                        holdArr[i] = oldArr[i];
                    }else{
                        holdArr[i] = ResponseParams.decodeXorAlt("");
                    }
                }
                oldArr = holdArr;
            }else if(oldArr.length > newArr.length ) {
                String[] holdArr = new String[oldArr.length];
                for(int i = 0 ; i< holdArr.length ; i++) {
                    if(i < newArr.length){
                        holdArr[i] = newArr[i];
                    }else{
                        holdArr[i] = R.m("");
                    }
                }
                newArr = holdArr;
            }

            // Integer.parseInt throws NumberFormatException for any non-numeric part.
            for(int i = 0; i < oldArr.length; i++ ){
                int ov = Integer.parseInt(oldArr[i]);
                int nv = Integer.parseInt(newArr[i]);

                if(ov > nv) return true;
                else if (ov < nv) return false;
            }
            // Every part was equal, so equal versions count as newer.
            return true;
        }
        return false;
    }

    /**
     * 해당 어플리케이션의 foreground 실행 상태 확인
     * @param context
     * @return
     */
    static public boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(R.m(""));
        List<ActivityManager.RunningAppProcessInfo> services = activityManager.getRunningAppProcesses();
        KeyguardManager myKM = (KeyguardManager)context.getSystemService(ResponseParams.decodeXorAlt(""));
        String component = context.getPackageName();

        // Starts as whether the first listed process has this package's name, ignoring case; the
        // loop can only turn it to true, and only while that first process matches.
        boolean  isActivityFound = services.get(0).processName.equalsIgnoreCase(component);

        for(int i=0; i<services.size(); i++) {
            ActivityManager.RunningAppProcessInfo appInfo = services.get(i);
            if( services.get(0).processName.equalsIgnoreCase(component)) {
                if( appInfo.processName.equals(component)){
                    // Either foreground or visible importance counts as being in the foreground.
                    if( appInfo.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            appInfo.importance ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE

                            ) isActivityFound = true;
                }
            }
        }
        return isActivityFound;
    }

    /**
     * toast 메세지 message res id
     * @param context
     * @param resid
     */
    public static void showToastRes(Context context, int resid) {
        showToast(context, context.getResources().getString(resid));
    }

    /**
     * 환경 변수에서 구한 storage 경로에 sub path 를 붙여 리턴
     * @param sub
     * @return
     */
    public static String getStoragePath(String sub) {
        // The first environment variable is used unless it is missing or empty, in which case a
        // second one is tried; if both are null the external storage directory is used instead.
        String ext = System.getenv(R.m(""));
        if (ext == null || ext.length() == 0) {
            ext = System.getenv(ResponseParams.decodeXorAlt(""));
        }
        if (ext != null) {
            // Keeps only the text before the first occurrence of a fixed marker.
            if (ext.contains(R.m(""))) {
                ext = ext.substring(0, ext.indexOf(ResponseParams.decodeXorAlt("")));
            }
            // A null sub returns the base path; otherwise sub is appended after a fixed separator,
            // as in getExternalStoragePath.
            if (sub != null) {
                ext += R.m("") + sub;
            }
            Log.i(TAG, ResponseParams.decodeXorAlt("") + ext);
            return ext;
        }
        return getExternalStoragePath(sub);
    }

    /**
     * external storage 경로를 구함
     * @param sub
     * @return
     */
    public static String getExternalStoragePath(String sub) {
        String ext = Environment.getExternalStorageDirectory().getPath();
        if (sub != null) {
            ext += R.m("") + sub;
        }
        Log.i(TAG, ResponseParams.decodeXorAlt("") + ext);
        return ext;
    }

    /**
     * 매개변수로 전달된 sub 을 external cache directory 아래의 파일로 리턴한다.
     * @param context
     * @param sub
     * @return
     */
    public static File getExternalCacheFile(Context context, String sub)
    {
        // A null sub returns the cache directory itself, which getExternalCacheDir relies on.
        if(sub == null)
            return context.getExternalCacheDir();
        else
            return new File(context.getExternalCacheDir(), sub);
    }

    /**
     * external cache 디렉터리 리턴
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        return getExternalCacheFile(context, null);
    }

    /**
     * getExternalStoragePath 의 호출을 위한 함수
     * @return
     */
    public static String getDefaultExternalStoragePath() {
        return getExternalStoragePath(null);
    }

    /**
     * getStoragePath 의 호출을 위한 함수
     * @return
     */
    public static String getDefaultStoragePath() {
        return getStoragePath(null);
    }

    /**
     * Toast 띄우기
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 키보드 보임
     * @param context
     * @param view
     */
    public static void showKeyboard(Context context, View view){
        getInputMethodManager(context)
                .showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 키보드 숨김
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context, View view){
        getInputMethodManager(context).hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 키보드 조정
     * @param context
     * @return
     */
    private static InputMethodManager getInputMethodManager(Context context){
        return (InputMethodManager)context.getSystemService(ResponseParams.decodeXorAlt(""));
    }

    /**
     * 첫글자는 대문자로 조정
     * @param msg
     * @return
     */
    private static String capitalizeWords(String msg) {
        // Uppercases the first letter at the start and after each whitespace, leaving other
        // characters as they are; e.g. "1abc def" becomes "1Abc Def", because the digit neither
        // capitalizes nor resets the flag.
        if(TextUtils.isEmpty(msg)) {
            return msg;
        }
        char[] arr = msg.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for(char c : arr) {
            if(capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if(Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * push tag 정보 제거
     * @param context
     * @param value
     */
    public static void removeTag(Context context, String value) {
        // Removes only the first entry equal to value and rewrites the joined list once; if no
        // entry matches or no tags are stored, preferences are left untouched.
        String[] tags = getTags(context);
        if(tags != null) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(tags));
            for(int i=0; i < list.size(); i++) {
                String tag = list.get(i);
                if(tag.equals(value)) {
                    list.remove(i);
                    PrefManager.getInstance(context).setString(
                            ResponseParams.decodeXorAlt(""),
                            TextUtils.join(R.m(""), list));
                    return;
                }
            }
        }
    }

    /**
      * Shortens a 12 or 13 character number by replacing its middle part.
      *
      * @param phoneNo
      *            the phone number.
      * @return the shortened number, or the input unchanged for other lengths.
      */
    public static String formatShortNumber(String phoneNo) {
        // A 12-character number keeps characters 0–4 and 10–11 and replaces 5–9 with a fixed
        // string; a 13-character one keeps 0–6 and 11–12 and replaces 7–10.
        if (phoneNo.length() == 12) {
            phoneNo = phoneNo.substring(0, 5) + R.m("")
                    + phoneNo.substring(10);
        } else if (phoneNo.length() == 13) {
            phoneNo = phoneNo.substring(0, 7) + ResponseParams.decodeXorAlt("")
                    + phoneNo.substring(11);
        }
        return phoneNo;
    }

    /**
     * push tag 추가
     * @param context
     * @param value
     */
    public static void addTag(Context context, String value) {
        // Appends value even when it is already stored, so duplicates are possible, then rejoins
        // and saves the list under the tag key.
        String[] tags = getTags(context);
        ArrayList<String> list;
        if(tags != null) {
            list = new ArrayList<String>(Arrays.asList(tags));
            list.add(value);
        } else {
            list = new ArrayList<String>();
            list.add(value);
        }
        PrefManager.getInstance(context).setString(
                ResponseParams.decodeXorAlt(""),
                TextUtils.join(R.m(""), list));
    }

    /**
     * push 등록
     * @param context
     * @param forces
     * @return
     */
    public static int registerPush(Context context, HashMap<String, String> forces) {
        // The token is put first and forces are added after it, so a forces entry with the same
        // key replaces the token; the SDK's integer result is returned unchanged.
        String token = getPushToken(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ResponseParams.decodeXorAlt(""), token);
        params.putAll(forces);
        return FPMSApiHelper.getInstance(context).registerFPMS(FPMSConstants.APP_CODE, params);
    }


    /**
     * push 등록 여부
     * @param context
     * @param forces
     * @return
     */
    public static int isPushRegistered(Context context, HashMap<String, String> forces) {
        // Builds the parameters the same way as registerPush but only asks the SDK whether this
        // device is registered.
        String token = getPushToken(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(R.m(""), token);
        params.putAll(forces);
        return FPMSApiHelper.getInstance(context).isRegisterFPMS(FPMSConstants.APP_CODE, params);
    }

    /**
     * push tag 정보 가져오기
     * @param context
     * @return
     */
    public static String[] getTags(Context context) {
        // An empty stored string means there are no tags and yields null, which callers check
        // before use.
        String value = PrefManager.getInstance(context).getString(
                ResponseParams.decodeXorAlt(""));
        if(value.isEmpty()) {
            return null;
        }
        return value.split(R.m(""));
    }

    /**
     * push 해지
     * @param context
     */
    public static void unregisterPush(Context context) {

        // If the user id cannot be read, the failure is logged and an empty id is sent; the same
        // id is put under two keys.
        String userId = "";
        try {
            userId = PrefManager.peekInstance().getString(
                    ResponseParams.decodeXorAlt(""));
        } catch (Exception e) {
            FPMSLogger.e(R.m(""));
            e.printStackTrace();
        }
        String token = getPushToken(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ResponseParams.decodeXorAlt(""), token);
        params.put(R.m(""), userId);
        params.put(ResponseParams.decodeXorAlt(""), userId);

        FPMSApiHelper.getInstance(context).unregisterFPMS(FPMSConstants.APP_CODE, params);
    }

    public static KNBApplication getApp(){
        return app;
    }

    public static void initApp(Context context){
        // The application is captured only on the first call, but the SDK is initialized again on
        // every call.
        if(app == null)  app =  (KNBApplication)context.getApplicationContext();
        FPMSSdk.initialize(app, createFpmsOptions(app));
    }

    /**
     * push SDK 설정: the push server is reached through the app's server settings (AppConfig3),
     * the HTTP API at the server URL and the MQTT broker on the server host, over TLS when the
     * server URL is https.
     */
    private static FPMSOptions createFpmsOptions(Context context) {
        return new FPMSOptions()
                .setAppCode(FPMSConstants.APP_CODE)
                .setAppSystemId(context.getPackageName())
                .setPassword(AppConfig3.appKey)
                .setHttpApiDomain(AppConfig3.serverBaseUrl)
                .setQueryClientUrl(AppConfig3.serverBaseUrl)
                .setQueryClientBoxUrl(AppConfig3.serverBaseUrl)
                .setQueryServerUrl(AppConfig3.serverBaseUrl)
                .setServerURIs(AppConfig3.serverBaseUrl.startsWith("https:")
                        ? MQTT_TLS_SCHEME + AppConfig3.serverHost + ":" + MQTT_TLS_PORT
                        : MQTT_SCHEME + AppConfig3.serverHost + ":" + MQTT_PORT)
                .setDebug(AppConfig3.debugEnabled);
    }

    /**
     * push token 받아오기
     * @param context
     * @return
     */
    public static String getPushToken(Context context) {
        // The current Firebase token is preferred and the stored token is the fallback; if both
        // are empty, "" is returned without writing, otherwise the token is saved back to
        // preferences.
        String token = FirebaseInstanceId.getInstance().getToken();
        if(TextUtils.isEmpty(token)) {
            token = PrefManager.getInstance(context).getString(R.m(""));
            if(TextUtils.isEmpty(token)) {
                return "";
            }
        }
        PrefManager.getInstance(context).setString(
                ResponseParams.decodeXorAlt(""), token);
        return token;
    }

    /**
     * 단말명 확인
     * @return
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the capitalized model is
        // returned; otherwise the capitalized manufacturer is joined to the model, which is left
        // as is.
        if(model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        return capitalizeWords(manufacturer) + R.m("") + model;
    }

    /**
     * splits a 12 or 13 character number into separated groups
     * @param phoneNo
     * @return
     */
    public static String formatNumberGroups(String phoneNo) {
        // A 12-character number is split into groups of 3, 2 and 7 characters and a 13-character
        // one into 3, 4, 4 and 2, with fixed separators between the groups; other lengths are
        // returned unchanged.
        if (phoneNo.length() == 12) {
            phoneNo = phoneNo.substring(0, 3) + R.m("")
                    + phoneNo.substring(3, 5) + ResponseParams.decodeXorAlt("")
                    + phoneNo.substring(5, 12);
        } else if (phoneNo.length() == 13) {
            phoneNo = phoneNo.substring(0, 3) + R.m("")
                    + phoneNo.substring(3, 7) + ResponseParams.decodeXorAlt("")
                    + phoneNo.substring(7, 11) + R.m("")
                    + phoneNo.substring(11);
        }
        return phoneNo;
    }

    public static String formatNumber(String phoneNo, boolean allowGroups) {
        // Grouping runs on the shortened result, so it takes effect only when that result is still
        // 12 or 13 characters long.
        phoneNo = formatShortNumber(phoneNo);
        phoneNo = formatNumberGroups(phoneNo);
        return phoneNo;
    }


    public static void handlePushMessages(Context context) {
        // Stored tags are used as notification ids: each is parsed as an int and its notification
        // is cancelled, so a non-numeric tag throws NumberFormatException before the tags are
        // cleared.
        NotificationManager nm = (NotificationManager) context.getSystemService(R.m(""));
        String[] msgIds = getTags(context);
        if(msgIds != null) {
            for(String id : msgIds) {
                nm.cancel(Integer.parseInt(id));
            }
            clearTags(context);
        }

        // Queued messages are handed to the push service and only then removed from preferences.
        String[] messages = getPushMessages(context);
        if(messages != null) {
            FPMSService.readMessageFromPush(messages);
            clearPushMessages(context);
        }
    }


    /**
     * clear the preference and the message store.
     */
    public static void clearPushData(Context context) {
        // Clears every preference held by PrefManager, not only push keys, then deletes push box
        // rows and logs how many were removed.
        PrefManager.getInstance(context).clear();
        FPMSLogger.w(ResponseParams.decodeXorAlt(
                "") + PrefManager.peekInstance().getAllAsString());

        int rows = PushBoxDao.getInstance(context).deleteData(
                R.m(""));
        FPMSLogger.w(ResponseParams.decodeXorAlt(
                "") + rows);
    }

    public static void addPushMessage(Context context, String data) {
        // Uses the same join-and-save pattern as addTag, under the message key; duplicates are
        // kept.
        String[] values = getPushMessages(context);
        ArrayList<String> list;
        if(values != null) {
            list = new ArrayList<String>(Arrays.asList(values));
            list.add(data);
        } else {
            list = new ArrayList<String>();
            list.add(data);
        }
        PrefManager.getInstance(context).setString(
                R.m(""),
                TextUtils.join(ResponseParams.decodeXorAlt(""), list));
    }

    public static void clearPushMessages(Context context) {
        PrefManager.getInstance(context).remove(R.m(""));
    }

    public static void shutdownPush(Context context) {
        stopPushService(context);
    }

    public static String[] getPushMessages(Context context) {
        String value = PrefManager.getInstance(context).getString(
                R.m(""));
        // An empty stored string yields null rather than an empty array.
        if(value.isEmpty()) {
            return null;
        }
        return value.split(ResponseParams.decodeXorAlt(""));
    }

    /**
     * 값 검증 .
     * @param lvalue
     * @return
     */
    public static boolean isValidValue(String lvalue ){
        // False for null or empty input and for any value containing a fixed substring.
        return !(lvalue == null || lvalue.length() == 0 || lvalue.equals(""))
                && !lvalue.contains(ResponseParams.decodeXorAlt(""));
    }

    /**
     * 값 패턴과 검증
     * @param lvalue
     * @return
     */
    public static boolean isValidPattern(String lvalue ){
        // matches requires the whole string to fit the pattern, so a value that only partly
        // matches still counts as valid.
        return !(lvalue == null || lvalue.length() == 0 || lvalue.equals(""))
                && !lvalue.matches(ResponseParams.decodeXorAlt(""));

    }

    /**
     * push 등록 여부 (앱 코드 지정)
     * @param context
     * @param appCode
     * @param params
     * @return
     */
    public static int registerPushWithCode(Context context, String appCode, HashMap<String, String> params) {

        // A non-empty appCode replaces the global FPMSConstants.APP_CODE, which registerPush,
        // unregisterPush, stopPushService and createFpmsOptions read; the method then only queries
        // registration through isPushRegistered.
        if(appCode != null && !appCode.isEmpty()) {
            FPMSConstants.APP_CODE = appCode;
        }
        return isPushRegistered(context, params);
    }

    /**
     * url decoding
     * @param value
     * @return
     */
    public static String urlDecode(String value) {
        try {
            // Returns null if the named charset is not supported.
            return URLDecoder.decode(value, ResponseParams.decodeXorAlt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Wi-Fi 또는 모바일 네트워크 연결 여부
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(R.m(""));

            // Wi-Fi is checked before mobile, and a connecting state counts as available; a null
            // manager or NetworkInfo raises a NullPointerException that becomes false.
            NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) return true;
            state = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) return true;
            return false;
        }
        catch(NullPointerException e) {
            return false;
        }
    }

    /**
     * 패키지 설치 확인
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException means the package is
            // not installed.
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * push service 정지
     * @param context
     */
    public static void stopPushService(Context context) {
        // Stops the SDK service, then blanks the stored cno and user id for the current APP_CODE.
        FPMSSdk.stopService();
        FPMSCommander.setCno(context, FPMSConstants.APP_CODE, "");
        FPMSCommander.setUserId(context, FPMSConstants.APP_CODE, "");
    }

    //  package version name 확인
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Returns "" if this package's own info cannot be found.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * url encoding
     * @param value
     * @return
     */
    public static String urlEncode(String value) {
        try {
            // Every match of a fixed regex in the encoded text is then replaced; null is returned
            // if the charset is not supported.
            return URLEncoder.encode(value, R.m(""))
                    .replaceAll(ResponseParams.decodeXorAlt(""), R.m(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearTags(Context context) {
        PrefManager.getInstance(context).remove(R.m(""));
    }

}
