/*
 * Shows a short toast with a decoded message, using the context taken from the ExternCallActivity;
 * Toast needs a thread with a Looper, such as the UI thread.
 */
package app.ui;

import android.widget.Toast;

import androidx.lifecycle.R;

import com.syneno.smart.ui.etc.ExternCallActivity;

public class ShowToastRunnable implements Runnable {
    public final ExternCallActivity activity;

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(ExternCallActivity.getContext(this.activity), R.m(""), Toast.LENGTH_SHORT).show();
    }

    public ShowToastRunnable(ExternCallActivity externCallActivity) {
        this.activity = externCallActivity;
    }
}
