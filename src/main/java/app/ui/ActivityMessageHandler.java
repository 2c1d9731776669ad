/*
 * Message handler that forwards each message, together with the last string given to
 * setPendingData, to the base activity's handleOnePassResult. The activity is held through a weak
 * reference, so once it has been collected, messages are dropped instead of delivered.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.syneno.smart.ui.comm.BaseMainActivity;

import java.lang.ref.WeakReference;

public class ActivityMessageHandler extends Handler {
    private final WeakReference<BaseMainActivity> activityRef;
    /**
     * Null until setPendingData is called. The value is read when a message is handled, not when
     * it is sent.
     */
    private String pendingData;

    public void handleMessage(Message message) {
        super.handleMessage(message);
        BaseMainActivity basemainactivity = activityRef.get();
        if (basemainactivity != null)
            basemainactivity.handleOnePassResult(message, pendingData);
    }

    public ActivityMessageHandler(BaseMainActivity basemainactivity) {
        pendingData = null;
        activityRef = new WeakReference(basemainactivity);
    }

    public void setPendingData(String s) {
        pendingData = s;
    }
}
