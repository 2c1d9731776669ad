/*
 * Click listener that logs the view event and a debug message, then sends the owning
 * ZeroPayScanFragment back to its main view.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.livedata.R;

public class LogClickListener implements View.OnClickListener {
  public final ZeroPayScanFragment owner;

  public LogClickListener(ZeroPayScanFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    DeviceAuthHelper.logViewEvent(v);

    Logger2.logDebug(R.m(""));
    owner.showMain();
  }
}
