package kr.co.cynenia.fpms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app extends this service to receive its push messages. FPMSSdk.startService stores the
 * subclass name ("fPMSService"); {@link #enqueueWork} queues work to it:
 * "payload" (an MQTT message), "errorMessage" (MQTT connection lost) or "fromFCM" (a public push
 * whose detail is fetched first). In Doze the SDK starts it directly with a "fromFCM" intent.
 */
public abstract class FPMSService extends FPMSJobIntentService {
    static final int JOB_ID = 1000;
    private static Context context;

    public abstract boolean onMessageReceived(PushMessage pushMessage);

    public abstract void onTalkReceived(PushMessage pushMessage);

    public void connectionLost(String message) {
        FPMSLogger.w("connectionLost: " + message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Doze path of FPMSSdk.fromPublicPush: the intent is started, not enqueued.
        if (intent != null && intent.getBooleanExtra("isDozeMode", false)) {
            final Intent work = intent;
            final int id = startId;
            FPMSExecutors.getInstance().getNetworkIO().execute(new Runnable() {
                @Override
                public void run() {
                    onHandleWork(work);
                    stopSelf(id);
                }
            });
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        FPMSMqttManager manager = FPMSMqttManager.getInstance(this);
        if (extras.containsKey("payload")) {
            try {
                JSONObject payload = new JSONObject(extras.getString("payload"));
                manager.deliveryMessage(new PushMessage(payload, false, this));
            } catch (JSONException e) {
                FPMSLogger.w(e.getMessage());
            }
        } else if (extras.containsKey("errorMessage")) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("_H", new JSONObject().put("TYPE", PushMessage.TYPE_CONNECTION_LOST));
                payload.put("_A", new JSONObject().put("TITLE", String.valueOf(extras.getString("errorMessage"))));
                manager.deliveryMessage(new PushMessage(payload, false, this));
            } catch (JSONException e) {
                FPMSLogger.w(e.getMessage());
            }
        } else if (extras.getBoolean("fromFCM", false)) {
            Bundle data = new Bundle(extras);
            data.remove("fromFCM");
            data.remove("isDozeMode");
            manager.receivePublicPushMessage(data, this);
        }
    }

    /** Whether the message withdraws an earlier one ("ETCMSG" = "DEL_MSG", see FPMSSdk.sendPush). */
    protected boolean isDelMessage(JSONObject message) {
        return isDeleteMessage(message);
    }

    static boolean isDeleteMessage(JSONObject message) {
        if (message == null) {
            return false;
        }
        JSONObject attributes = message.optJSONObject("_A");
        if (attributes == null) {
            return "DEL_MSG".equals(message.optString("ETCMSG"));
        }
        JSONObject data = attributes.optJSONObject("DATA");
        return "DEL_MSG".equals(attributes.optString("ETCMSG"))
                || (data != null && "DEL_MSG".equals(data.optString("ETCMSG")));
    }

    /** Queues work to the service class stored by FPMSSdk.startService; none stored, nothing queued. */
    public static void enqueueWork(Context context, Intent work) {
        String serviceName = FPMSPreferences.getInstance(context).getString("fPMSService", "");
        if (TextUtils.isEmpty(serviceName)) {
            FPMSLogger.w("There are no registered FPMS services.");
            return;
        }
        JobIntentService.enqueueWork(context, new ComponentName(context, serviceName), JOB_ID, work);
    }

    public static Context getContext() {
        return context != null ? context : FPMSSdk.getApplicationContext();
    }

    /** Marks the given messages read on the server (MQTT read topic) and locally. */
    public static void readMessageFromPush(String[] msgIds) {
        FPMSSdk.readMessages(FPMSConstants.APP_CODE, msgIds, null);
    }
}
