package kr.co.cynenia.fpms;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Keeps the MQTT connection from Android O on (scheduled by FPMSSdk.scheduleJob): connects and
 * arms the retry alarm, which then keeps the connection alive.
 */
public class FPMSMqttJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        FPMSOptions options = FPMSSdk.getOptions(this);
        FPMSMqttManager manager = FPMSMqttManager.getInstance(this);
        manager.attemptConnect();
        manager.startRetrySchedule(options.getScheduleTime());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
