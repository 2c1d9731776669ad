/*
 * Turns incoming FCM data messages into either a direct activity launch or a notification.
 * onMessageReceived stores the service in the context field and posts an FcmPushRunnable with the
 * data to the main thread. processPushData is the static entry into handlePushData. handlePushData
 * converts the data with UBModule; on API levels above 28 it shows a notification while the app is
 * in the background, and otherwise it starts MainActivity or IntroActivity directly.
 * createLaunchIntent reads the context field, so handlePushData depends on onMessageReceived
 * having run first.
 */
package com.syneno.smart.ui.fpms.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.firebase_common.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldanex.android.ubpay.mubmodule.UBModule;
import com.syneno.smart.comm.KNBApplication;
import com.syneno.smart.ui.main.IntroActivity;
import com.syneno.smart.ui.main.MainActivity;

import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

import app.ui.AppConfig;
import app.ui.FcmPushRunnable;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Set in onMessageReceived and read by createLaunchIntent and showNotification; it is null
     * before the first message.
     */
    private Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = this;

        // FCM Data 를 처리한다.
        Map<String, String> data = remoteMessage.getData();
        // os 별로 분기
        new Handler(Looper.getMainLooper()).postDelayed(new FcmPushRunnable(this,data,remoteMessage), 0);
    }

    private void handlePushData(Map<String, String> data) {

        try {

            // UBModule turns the raw map into a string that parseMessageText later parses as JSON;
            // any exception from conversion or launch is caught and the push is dropped.
            String convertString = UBModule.getUBModule().convertUBpayPushData(data);

            boolean isBackground = ((KNBApplication) getApplication()).isBackground();
            // From API 29, apps in the background are restricted from starting activities, so
            // background pushes become notifications instead.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){ //API 28 초과 버전인경우
                if(isBackground){// background 상태 인경우
                    // BackgroundPush 처리
                    showNotification(convertString);
                }else{ //forGround 상태인경우
                    //ForegroundPush 처리
                    startActivity(createLaunchIntent(convertString));
                }
            }else{ //API 28 이하 버전
                // At API 28 and below, the activity is started even when the app is in the
                // background.
                startActivity(createLaunchIntent(convertString));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 앱 실행 상태에 따라 실행할 액티비티의 Intent 를 생성한다.
     * @param data FcmMessage data
     * @return Intent
     */
    private Intent createLaunchIntent(String data) {

        // firstRun set to true targets MainActivity, false targets IntroActivity.
        Class cls = AppConfig.firstRun ? MainActivity.class : IntroActivity.class;
        Intent intent = new Intent(context, cls);
        intent.putExtra(R.decode(""), data);
        // NEW_TASK is required because a service starts the activity; CLEAR_TOP removes activities
        // above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 다른 패키지의 클래스에서 Push 데이터 처리를 요청하기 위한 접근자
    public static void processPushData(FcmMessagingService fcmMessagingService, Map data) {
        fcmMessagingService.handlePushData(data);
    }

    /**
     * Push Notification 표시
     * @param jsonData data Message
     */
    private void showNotification(String jsonData) {

        // A payload that cannot be parsed gives empty text rather than stopping the notification.
        String mMsgString = parseMessageText(jsonData);

        NotificationManager notificationManager = (NotificationManager) getSystemService(com.google.firebase.iid.R.m(""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Version Code O 이상인 경우 채널 생성 처리
            String channelId = R.decode("");
            String channelName = com.google.firebase.iid.R.m("");
            NotificationChannel channelNotification = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            channelNotification.enableLights(true);
            channelNotification.setLightColor(Color.RED);
            channelNotification.enableVibration(true);
            channelNotification.setVibrationPattern(new long[]{});
            channelNotification.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channelNotification); // 채널 생성후 할당한다.
        }

        // 현재 시간을 Notification ID 와 PendingIntent 의 request code 로 사용한다.
        int NoticeId = (int) System.currentTimeMillis();

        // FLAG_IMMUTABLE stops whoever fires the PendingIntent from changing the launch intent;
        // the same time-based value is reused as the notification ID, so each push gets its own
        // entry.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NoticeId,
                createLaunchIntent(jsonData), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // NotificationCompat ignores the channel ID below API 26, so one builder covers every
        // version.
        Notification n = new NotificationCompat.Builder(context, R.decode(""))
                .setContentTitle(context.getString(com.syneno.csb.R.string.app_name))
                .setContentText(mMsgString)
                .setSmallIcon(com.syneno.csb.R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .build();

        // Assigning flags drops any flags the builder set and keeps only auto-cancel, so a tap
        // clears the notification.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;


        notificationManager.notify(NoticeId, n);
    }

    /**
     * Notification에 표시할 메시지를 Parsing 한다.
     *
     * @param jsonData
     *            FCM에서 수신한 내용
     * @return Notification에 표시할 메시지
     */
    private String parseMessageText(String jsonData) {
        try {
            JSONObject dataJSON = new JSONObject(jsonData);
            String mMsgString = dataJSON.getString(com.google.firebase.iid.R.m(""));

            // StringTokenizer treats each character of the delimiter string as a separator and
            // skips empty pieces; the second token is returned, e.g. tokens "title" and "body"
            // give "body".
            StringTokenizer sta = new StringTokenizer(mMsgString, R.decode(""));
            sta.nextToken();
            return sta.nextToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the JSON is invalid, the field is missing, or there are fewer than two
        // tokens, since nextToken then throws NoSuchElementException.
        return "";
    }
}
