/*
 * Receives the SAS run completion callback, logs the returned message and shows it through
 * ShowMessageTask. runOnUiThread runs the task at once if the callback is already on the UI
 * thread, otherwise it queues the task.
 */
package app.ui;

import androidx.appcompat.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

import kr.co.solledor.sasapi.SASRunCompletedListener;

// SASRunCompletedListener implementation
public class SasRunListener implements SASRunCompletedListener {
    public final BaseMainActivity activity;
    
    public SasRunListener(BaseMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSASRunCompleted(int result, final String message) {
        Logger2.logDebug(R.m("") + message);
        activity.runOnUiThread(new ShowMessageTask(this, message));
    }
}
