/*
 * Receives FPMS push messages and, when a payload has the expected key and value, stores each new
 * one in the push box database, posts a system notification and opens a popup activity.
 * onMessageReceived drives this path: it drops messages that isDelMessage flags, and it calls
 * showNotification and launchPopup and returns true only when storeMessage reports a fresh insert.
 * storeMessage initialises SqliteTxService before using PushBoxDao and removes duplicates by the
 * ID nested in the message. Tapping the notification opens FPMSWebActivity with the whole message
 * JSON; onTalkReceived does nothing with talk messages.
 */
package com.syneno.smart.ui.fpms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.crashlytics.android.answers.R;
import com.syneno.smart.ui.fpms.popup.PushPopupActivity;
import com.syneno.smart.ui.fpms.pushbox.DefaultJsonConvert;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;
import com.syneno.smart.ui.fpms.pushbox.PushBox;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;

import java.util.HashMap;

import kr.co.cynenia.fpms.FPMSService;
import kr.co.cynenia.fpms.PushMessage;
import kr.co.cynenia.smart.sqlite.SqliteTxService;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.CertLogger;
import app.ui.PushUtils;

public class KNBPushService extends FPMSService {

    @Override
    public boolean onMessageReceived(PushMessage pushMessage) {
        JSONObject messageOBJ = pushMessage.getPayload();

        CertLogger.logInfo(kr.or.kftc.api.bankpay.R.m("") + pushMessage.toString());
        CertLogger.logInfo(R.m("") + messageOBJ.toString());
        try {
            // If the compared field is absent, getString throws a JSONException, which is caught
            // below and makes the method return false.
            if (messageOBJ.has(kr.or.kftc.api.bankpay.R.m("")) && messageOBJ.getString(R.m("")).equals(kr.or.kftc.api.bankpay.R.m(""))) {
                if (!isDelMessage(messageOBJ)) {
                    // Notification and popup happen only for a newly inserted message; a repeated
                    // ID returns false and shows nothing.
                    if (storeMessage(this, messageOBJ)) {

                        // Notification 표시
                        showNotification(this, messageOBJ);

                        // 사요합 팝업을 실행중인 액티비티 위에 표시한다.
                        launchPopup(this, messageOBJ);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // false covers a type mismatch, a flagged message, a duplicate, a storage failure and a
        // JSON error alike.
        return false;
    }

    /**
     * Push 메시지를 DB에 저장한다.
     * @param context Context
     * @param message Push Message
     * @return 메시지 저장 = true, 저장실패 또는 기존 메시지 = false
     */
    private boolean storeMessage(Context context, JSONObject message) {
        try {
            // init SqliteTxService
            SqliteTxService.getSharedInstanceForInit(context, R.m(""), 2, new DefaultSqliteDelegateForDDL(), null, null, new DefaultSqliteTxListener(), true);


            long curTime = System.currentTimeMillis();
            // The receive time in milliseconds is written into the message object itself, so the
            // stored PushBox and the JSON later passed to the notification and the popup all carry
            // it.
            message.put(kr.or.kftc.api.bankpay.R.m(""),curTime);

            JSONObject payload = message.getJSONObject(R.m(""));
            // The ID sits in a nested object; if the object or the ID is missing, a JSONException
            // is thrown and nothing is stored.
            String MsgId = payload.getString(kr.or.kftc.api.bankpay.R.m(""));




            HashMap<String, Object> param = new HashMap<>();
            param.put(R.m(""), MsgId);

            // Looks up an existing row by ID; any non-null result counts as already received.
            Object oldMsg = PushBoxDao.getInstance(context).get(kr.or.kftc.api.bankpay.R.m(""), param);


            // 이전 수신 데이터 존재 여부 체크, 없을경우 저장 한다.
            boolean isExist = (oldMsg != null) ? true : false;
            if (!isExist) {
                // Converts the whole message, including the added receive time, into a PushBox and
                // inserts it.
                PushBox pushMessageClass = new DefaultJsonConvert(context).convert(message);
                PushBoxDao.getInstance(context).insertData(pushMessageClass);
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, such as a DAO error, also ends in false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Push Notification 표시
     * @param context Context
     * @param message Push Message
     */
    private void showNotification(Context context, JSONObject message) {

        CertLogger.logDebug(R.m(""));
        try {
            String builderMsg ="";

            // getString throws if the field is absent, which ends the method without a
            // notification.
            String msg = message.getString(kr.or.kftc.api.bankpay.R.m(""));
            if(msg != null && msg.length() > 0) {
                // split treats the delimiter as a regular expression and keeps only the first
                // piece; an empty message leaves the text empty.
                builderMsg = msg.split(R.m(""))[0];
            }


            NotificationManager nm;
            // From API 26, a notification must belong to a channel; creating a channel that
            // already exists is allowed, so this step can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Version Code O 이상인 경우 채널 생성 처리
                nm = (NotificationManager) getSystemService(kr.or.kftc.api.bankpay.R.m(""));

                final String channelId = R.m("");
                final String channelName = kr.or.kftc.api.bankpay.R.m("");
                final NotificationChannel channelNotification = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                // Configure the notification channel.
                channelNotification.enableLights(true);
                channelNotification.setLightColor(Color.RED);
                channelNotification.enableVibration(true);
                channelNotification.setVibrationPattern(new long[]{});
                channelNotification.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                nm.createNotificationChannel(channelNotification); // 채널 생성후 할당한다.
            }

            // Intent 생성
            Intent intent = new Intent(context, FPMSWebActivity.class);
            // The full message JSON, including the added receive time, goes to FPMSWebActivity as
            // an extra.
            intent.putExtra(R.m(""), message.toString());
            intent.addCategory(kr.or.kftc.api.bankpay.R.m(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 이미 실행중인 액티비티를 앞으로 가지고 온다.

            // The current time cast to int keeps only its low 32 bits and serves as both the
            // request code and the notification ID, so messages in different milliseconds get
            // separate notifications and PendingIntents.
            int requestCode = (int) System.currentTimeMillis();

            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification n;

            //Android API 26 버전 이상
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the builder takes a channel ID; the else branch uses the older
                // constructor without a channel.
                Notification.Builder nBuilder = new Notification.Builder(context, R.m(""));
                n = nBuilder.setContentTitle(context.getString(com.syneno.csb.R.string.app_name))
                        .setContentText(builderMsg)
                        .setSmallIcon(com.syneno.csb.R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(contentIntent)
                        .build();
            }

            //API 26 버전 이상 아닌경우
            else {
                n = new Notification.Builder(context)
                        .setContentTitle(context.getString(com.syneno.csb.R.string.app_name))
                        .setContentText(builderMsg)
                        .setSmallIcon(com.syneno.csb.R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(contentIntent)
                        .build();
            }

            // Assigning flags replaces whatever the builder set and leaves only auto-cancel, so a
            // tap dismisses the notification; on API 26 and up, sound and vibration follow the
            // channel settings.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.defaults |= Notification.DEFAULT_VIBRATE;
            n.defaults |= Notification.DEFAULT_SOUND;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(kr.or.kftc.api.bankpay.R.m(""));
            notificationManager.notify(requestCode, n);

            // Records the notification ID as a string and then the nested message field through
            // PushUtils.
            PushUtils.addTag(context, String.valueOf(requestCode));

            PushUtils.addPushMessage(context, message.getJSONObject(R.m(""))
                    .getString(kr.or.kftc.api.bankpay.R.m("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Push 팝업메시지를 실행시킨다.
     * @param context Context
     * @param message Push Message
     */
    private void launchPopup(Context context, JSONObject message) {
        CertLogger.logDebug(R.m(""));
        Intent messageActivity = new Intent(context, PushPopupActivity.class);
        messageActivity.putExtra(kr.or.kftc.api.bankpay.R.m(""), message.toString());
        // NEW_TASK is needed because a service starts the popup; EXCLUDE_FROM_RECENTS keeps it out
        // of the recents list, and NO_USER_ACTION stops the covered activity from getting a
        // user-leave hint.
        messageActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        try {
            // If the popup activity cannot be found, the error is caught here; onMessageReceived
            // still returns true.
            context.startActivity(messageActivity);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTalkReceived(PushMessage pushMessage) {
    }
}
