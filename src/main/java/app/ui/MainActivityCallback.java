/*
 * Reacts to visibility changes by logging the activity's screen layout with its page name and the
 * value 500. Both branches make the same layout call and differ only in the debug message written
 * afterwards.
 */
package app.ui;

import com.syneno.smart.ui.main.MainActivity;

import me.dm7.barcodescanner.zxing.R;

public class MainActivityCallback implements StateChangeListener {
  public final MainActivity activity;

  public MainActivityCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChanged(boolean isVisible) {
    if (isVisible) {
      MainActivity mainActivity = activity;
      DeviceAuthHelper.logScreenLayout(mainActivity, mainActivity.getPageName(), 500);
      Logger2.logDebug(R.decode(""));
    } else {
      MainActivity mainActivity = activity;
      DeviceAuthHelper.logScreenLayout(mainActivity, mainActivity.getPageName(), 500);
      Logger2.logDebug(JsonResponseBase.decodeXor(""));
    }
  }
}
