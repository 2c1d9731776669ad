/*
 * A TimerTask runs on the timer's background thread, so this task posts PagerAdvanceRunnable to
 * the activity's UI thread.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

import java.util.TimerTask;

public class UiTimerTask extends TimerTask {
  public final MainActivity activity;

  public UiTimerTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new PagerAdvanceRunnable(this));
  }
}
