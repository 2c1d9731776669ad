package kr.co.cynenia.fpms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the MQTT connection before Android O: connects and arms the retry alarm.
 */
public class FPMSMqttService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FPMSOptions options = FPMSSdk.getOptions(this);
        FPMSMqttManager manager = FPMSMqttManager.getInstance(this);
        manager.attemptConnect();
        manager.startRetrySchedule(options.getScheduleTime());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FPMSMqttManager.getInstance(this).close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
