/*
 * Runnable that shows the message given at construction as a short Toast, using the
 * IntroActivity's context field.
 */
package app.ui;

import android.widget.Toast;

import com.syneno.smart.ui.main.IntroActivity;

public class ToastRunnable4 implements Runnable {
    @Override
    public void run() {
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }

    public final IntroActivity activity;
    public final String message;

    public ToastRunnable4(IntroActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
}
