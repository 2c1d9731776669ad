/*
 * Runnable that builds a device id from the JS interface's activity, puts it between two strings,
 * logs the message and shows it through that activity's showDeviceInfo.
 */
package app.ui;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.web.WebSubActivity;

public class WebSubSaveRunnable implements Runnable {
   public final WebSubActivity.KNBSubJSInterface owner;
   
   public WebSubSaveRunnable(WebSubActivity.KNBSubJSInterface jsInterface) {
      owner = jsInterface;
   }
   
   @Override
   public void run() {
      String deviceId = DeviceAuthHelper.buildDeviceId(owner.activity);
      String message = new StringBuilder().insert(0, com.google.android.gms.tasks.R.m("")).append(deviceId).append(R.m("")).toString();
      Logger2.logDebug(message);
      owner.activity.showDeviceInfo(message);
   }
}
