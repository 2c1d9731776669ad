package kr.co.cynenia.fpms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PersistableBundle;
import android.text.TextUtils;

import kr.co.cynenia.fpms.util.FPMSUtil;

/**
 * Brings the MQTT connection back: on a network change (registered at initialize) and on the
 * reconnect alarm armed when the connection is lost.
 */
public class FPMSReceiver extends BroadcastReceiver {
    static final String ACTION_RECONNECT = "kr.co.cynenia.fpms.RECONNECT";
    private static final long RECONNECT_DELAY = 10000L;
    private static FPMSReceiver registered;

    static synchronized void registerReceiver(Context context) {
        if (registered != null) {
            return;
        }
        registered = new FPMSReceiver();
        context.getApplicationContext().registerReceiver(registered,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    static void registerAlarm(Context context) {
        Intent intent = new Intent(context, FPMSReceiver.class).setAction(ACTION_RECONNECT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RECONNECT_DELAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FPMSLogger.v("FPMSReceiver action : " + intent.getAction());
        String serviceName = FPMSPreferences.getInstance(context).getString("fPMSService", "");
        FPMSOptions options = FPMSSdk.getOptions(context);
        // Only while a service is started (FPMSSdk.startService) and MQTT is in use.
        if (TextUtils.isEmpty(serviceName) || options == null || !options.isUseMqtt()) {
            return;
        }
        if (FPMSUtil.isAtLeastO()) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putLong("minimumLatency", 0);
            bundle.putLong("deadline", 0);
            FPMSSdk.scheduleJob(context, bundle);
        } else {
            context.startService(new Intent(context, FPMSMqttService.class));
        }
    }
}
