/*
 * Shows the given message as a short toast using the activity's context. As a Runnable it can be
 * posted to the main thread from elsewhere.
 */
package app.ui;

import android.widget.Toast;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class ToastRunnable3 implements Runnable {
    public final BaseMainActivity activity;
    public final String message;

    public ToastRunnable3(BaseMainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
