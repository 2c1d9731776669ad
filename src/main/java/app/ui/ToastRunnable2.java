/*
 * Runnable that shows a long toast of the given message with the given context, so the toast can
 * be posted to a thread with a Looper such as the main thread.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable2 implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable2(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message,Toast.LENGTH_LONG).show();
    }
}
