/*
 * Runnable that shows the stored message as a short toast, using the fragment's context. It must
 * run on a thread with a Looper, such as the main thread.
 */
package app.ui;

import android.widget.Toast;

public class ToastTask implements Runnable {
    public final CertFragment fragment;
    public final String message;

    public ToastTask(CertFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.fragment.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
