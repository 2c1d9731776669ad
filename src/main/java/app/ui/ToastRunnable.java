/*
 * Runnable that shows the given message as a short Toast using the activity's context field; the
 * message is fixed at construction.
 */
package app.ui;

import android.widget.Toast;

import com.syneno.smart.ui.comm.BaseActivity;

public class ToastRunnable implements Runnable {
  public final BaseActivity activity;
  public final String message;

  public ToastRunnable(BaseActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
  }
}
